package com.ixtavio.szmy.basemvp.model;

import com.lzy.okgo.cache.CacheMode;

import java.io.File;
import java.util.List;

/**
 * MVP设计模式模型层接口类，其中定义了模型层所需要实现的方法
 * 提供生成获取数据从服务器接口，取消请求
 */

public interface IBaseModel {

    // 数据请求
    void sendRequestToServer();

    /**
     * @param identify 请求标识ID
     */
    void setIdentify(String identify);

    /**
     * @param method 请求方式
     */
    void setMethod(String method);

    /**
     * @param apiInterface 接口名
     */
    void setApiInterface(String apiInterface);

    /**
     * @param address 服务器地址
     */
    void setServerAddress(String address);

    /**
     * @param jobcn_cid cid
     */
    void setJobcnid(String jobcn_cid);

    /**
     * @param jobcn_pid pid
     */
    void setJobcnPid(String jobcn_pid);

    /**
     * @param jcnid JCNID
     */
    void setJcnid(String jcnid);

    /**
     * @param cacheMode 缓存类型
     */
    void setCacheMode(CacheMode cacheMode);

    /**
     * @param cacheKey 缓存key
     */
    void setCacheKey(String cacheKey);

    /**
     * 取消请求
     */
    void cancelRequest(String identify);

    /**
     * Drops the model's hold on its presenter, so results that arrive later are not delivered.
     */
    void dealloc();

    /**
     * @param jsonString 发送的json 格式 String
     */
    void setJsonString(String jsonString);

    //POST_FILE
    void setFiles(List<File> files);

    /**
     * Form field name under which the files given to setFiles are uploaded.
     */
    void setPostFileHeadTag(String tag);

    /**
     * Used only by the DOWNLOAD_WITHNAME method, together with the directory below.
     */
    void setDownloadFileName(String name);

    void setDownloadFileDir(String path);

}
