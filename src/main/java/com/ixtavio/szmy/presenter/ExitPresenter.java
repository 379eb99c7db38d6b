/*
 * Presenter for an ExitV view that passes the view to BasePresenter and does nothing with server
 * responses.
 */
package com.ixtavio.szmy.presenter;

import com.ixtavio.szmy.View.ExitV;
import com.ixtavio.szmy.basemvp.presenter.BasePresenter;

public class ExitPresenter extends BasePresenter<ExitV> {
    public ExitPresenter(ExitV mvpView) {
        super(mvpView);
    }

    @Override
    public void serverResponse(String data, String identify) {

    }
}
