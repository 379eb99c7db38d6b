/*
 * Sends a login request and gives the parsed reply to the LoginV view. doLogin configures the
 * model with the address, the Api.LOGIN endpoint, the "login" tag and POST, adds the account and
 * password parameters, then calls accessServer; serverResponse later receives the body with its
 * tag.
 */
package com.ixtavio.szmy.presenter;

import com.ixtavio.szmy.Data.LoginBean;
import com.ixtavio.szmy.Utils.Api;
import com.ixtavio.szmy.Utils.GsonUtil;
import com.ixtavio.szmy.View.LoginV;
import com.ixtavio.szmy.basemvp.RequestType;
import com.ixtavio.szmy.basemvp.presenter.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginV> {
    public LoginPresenter(LoginV mvpView) {
        super(mvpView);
    }

    public void doLogin(String username, String password) {
        emptyParams();
        getModel().setServerAddress(RequestType.ADDRESS);
        getModel().setApiInterface(Api.LOGIN);
        getModel().setIdentify("login");
        getModel().setMethod("POST");

        setParams("account", username);
        setParams("password", password);
        accessServer();
    }

    @Override
    public void serverResponse(String data, String identify) {

        // Only the "login" tag is handled; a response with any other tag is dropped and the view
        // is not called.
        switch (identify) {
            case "login":
                LoginBean loginBean = GsonUtil.GsonToBean(data, LoginBean.class);
                getView().getLogin(loginBean);
                break;
        }


    }
}
