/*
 * Sends a POST to the Api.BIND endpoint with three phone numbers and gives the parsed TelBean
 * reply to the TelV view. doCall configures the model and calls accessServer; serverResponse then
 * handles the returned body.
 */
package com.ixtavio.szmy.presenter;

import com.ixtavio.szmy.Data.TelBean;
import com.ixtavio.szmy.Utils.Api;
import com.ixtavio.szmy.Utils.GsonUtil;
import com.ixtavio.szmy.View.TelV;
import com.ixtavio.szmy.basemvp.RequestType;
import com.ixtavio.szmy.basemvp.presenter.BasePresenter;

public class TelPresenter extends BasePresenter<TelV> {
    public TelPresenter(TelV mvpView) {
        super(mvpView);
    }


    /**
     * account is not sent as a request parameter; it reaches the model only through setJobcnPid.
     */
    public void doCall(String LoginPhone, String CallerPhone, String CalledPhone, String account) {
        emptyParams();
        getModel().setServerAddress(RequestType.ADDRESS);
        getModel().setApiInterface(Api.BIND);
        getModel().setJobcnPid(account);
        getModel().setIdentify("call");
        getModel().setMethod("POST");

        setParams("LoginPhone", LoginPhone);
        setParams("CallerPhone", CallerPhone);
        setParams("CalledPhone", CalledPhone);
        accessServer();
    }


    @Override
    public void serverResponse(String data, String identify) {
            // Unlike LoginPresenter, the identify tag is not checked, so every response that
            // reaches this presenter is parsed as a TelBean and passed to the view.
            TelBean telBean = GsonUtil.GsonToBean(data, TelBean.class);
            getView().doCall(telBean);
    }
}
