/*
 * Contract the request model calls back on: it reads form params and reports success or error with
 * the request's identify, transfer progress, or a downloaded file.
 */
package com.ixtavio.szmy.basemvp.presenter;

import java.io.File;
import java.util.Map;

/**
 * MVP设计模式presenter接口，模型层通过它交回请求结果
 */
public interface IBasePresenter {

    /**
     * 表单参数，GET、POST、POST_FILE 发送
     */
    Map<String, String> getParams();

    void accessSucceed(String data, String identify);

    void okgoError(int code, String msg, String identify);

    void okgoProgress(long currentSize, long totalSize, float fraction, long speed);

    void downloadFile(File file);
}
