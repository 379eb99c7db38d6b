/*
 * View contract for login screens; getLogin receives a LoginBean result.
 */
package com.ixtavio.szmy.View;

import com.ixtavio.szmy.Data.LoginBean;
import com.ixtavio.szmy.basemvp.view.IMvpView;

/**
 * 登录
 */

public interface LoginV extends IMvpView {

    void getLogin(LoginBean loginbean);
}
