/*
 * Presenter for a MainV view that passes the view to BasePresenter and does nothing with server
 * responses.
 */
package com.ixtavio.szmy.presenter;

import com.ixtavio.szmy.View.MainV;
import com.ixtavio.szmy.basemvp.presenter.BasePresenter;

public class MainPresneter extends BasePresenter<MainV> {
    public MainPresneter(MainV mvpView) {
        super(mvpView);
    }

    @Override
    public void serverResponse(String data, String identify) {

    }
}
