package com.ixtavio.szmy.View;

import com.ixtavio.szmy.basemvp.view.IMvpView;

/**
 * 退出
 */

public interface ExitV extends IMvpView {

}
