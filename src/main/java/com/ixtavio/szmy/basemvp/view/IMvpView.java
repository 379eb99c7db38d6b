package com.ixtavio.szmy.basemvp.view;

/**
 * MVP设计模式视图层接口，presenter 通过它把结果交给界面
 */
public interface IMvpView {

    void showSucceed(boolean isSucceed);

    /**
     * @param type 请求标识
     */
    void showNetworkError(int errorCode, String errorDesc, String type);

    void showServerError(int errorCode, String errorDesc);

    /**
     * @param datas 服务器返回的数据
     * @param type  请求标识
     */
    void getDatas(String datas, String type);
}
