/*
 * Owns one OkGoModel and the view: subclasses set params and the model's method and identify, then
 * call accessServer, and the model reports back through the IBasePresenter methods. Answers go to
 * serverResponse, errors straight to the view; dealloc detaches both.
 */
package com.ixtavio.szmy.basemvp.presenter;

import com.ixtavio.szmy.basemvp.model.OkGoModel;
import com.ixtavio.szmy.basemvp.view.IMvpView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 持有视图和 OkGoModel 的 presenter 基类
 */
public abstract class BasePresenter<V extends IMvpView> implements IBasePresenter {

    private V mvpView;
    private final OkGoModel model;
    /**
     * Insertion-ordered and kept across requests until emptyParams, so a later request still
     * carries earlier keys.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public BasePresenter(V mvpView) {
        this.mvpView = mvpView;
        // The model is given this presenter so it can call back accessSucceed, okgoError and the
        // rest.
        this.model = new OkGoModel(this);
    }

    /**
     * @param data     服务器返回的数据
     * @param identify 请求标识
     */
    public abstract void serverResponse(String data, String identify);

    public OkGoModel getModel() {
        return model;
    }

    public V getView() {
        return mvpView;
    }

    public void setParams(String key, String value) {
        params.put(key, value);
    }

    public void emptyParams() {
        params.clear();
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    public void accessServer() {
        model.sendRequestToServer();
    }

    @Override
    public void accessSucceed(String data, String identify) {
        serverResponse(data, identify);
    }

    @Override
    public void okgoError(int code, String msg, String identify) {
        // Null after dealloc, so a late error is ignored instead of reaching a destroyed screen.
        if (mvpView != null) mvpView.showNetworkError(code, msg, identify);
    }

    /**
     * "htmlDetail" 请求的结果，交给视图的 getDatas
     */
    public void htmlSuccess(String data, String identify) {
        if (mvpView != null) mvpView.getDatas(data, identify);
    }

    /**
     * 上传或下载进度，需要的子类覆盖
     */
    @Override
    public void okgoProgress(long currentSize, long totalSize, float fraction, long speed) {
    }

    /**
     * 下载完成的文件，需要的子类覆盖
     */
    @Override
    public void downloadFile(File file) {
    }

    public void dealloc() {
        mvpView = null;
        model.dealloc();
    }
}
