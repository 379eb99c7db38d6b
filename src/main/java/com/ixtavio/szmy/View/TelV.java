package com.ixtavio.szmy.View;

import com.ixtavio.szmy.Data.TelBean;
import com.ixtavio.szmy.basemvp.view.IMvpView;

/**
 * 拨打电话
 */

public interface TelV extends IMvpView {

    /**
     * 拨打电话
     * @param telBean
     */
    void doCall(TelBean telBean);
}
