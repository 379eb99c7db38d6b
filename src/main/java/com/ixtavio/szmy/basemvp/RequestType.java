/*
 * Constants shared by the network layer: the server address, response and paging names,
 * user-facing error texts and codes, request-method tags and cache keys. ADDRESS is not final, so
 * it can be reassigned at runtime.
 */
package com.ixtavio.szmy.basemvp;

/**
 * 数据请求和缓存
 */

public class RequestType {

    //服务器地址
    public static String ADDRESS = "http://api.service.example";

    /**
     * Names for list data, success flag, message, page number, page size and version.
     */
    public final static String LIST_DATAS = "data";
    public final static String IS_SUCCESS = "success";
    public final static String MESSAGE = "Message";
    public final static String PAGE_INDEX = "PageNumber";
    public final static String PAGE_SIZE = "PageSize";
    public final static String Version = "Version";

    /**
     * User-facing texts for a network connection failure, a connection timeout and a server
     * connection failure.
     */
    public final static String UNKONWHOST_ERROR = "网络连接失败";
    public final static String CONNECT_ERROR = "连接超时";
    public final static String SERVER_ERROR = "连接服务器失败";

    public final static int CONNECT_ERROR_CODE = -2;

    public final static int NO_DATA = 100;

    public static final String  EXISTS = " exists";

    public static final String  DATA_ERROR = "数据解析异常";//数据解析报错

    public static final String  INTERNET_ERROR = "当前网络不可用";//当前网络不可用

    //okgo请求方式
    public static final String  OKGO_POST = "POST";
    /**
     * Method tags like these are the strings that requestData in the activity base passes to the
     * model's setMethod.
     */
    public static final String  OKGO_POST_FILE = "POST_FILE";//文件上传
    public static final String  OKGO_POST_JSON = "POST_JSON";
    public static final String  OKGO_POST_JSON_PERSON = "POST_JSON_PERSON";
    public static final String  OKGO_POST_JSON_OBJ = "POST_JSON_OBJ";
    public static final String  OKGO_GET = "GET";
    public static final String  OKGO_DOWNLOAD_WITHNAME = "DOWNLOAD_WITHNAME";// 自定义名称的下载GET
    public static final String  OKGO_DOWNLOAD = "DOWNLOAD";



    //缓存key
    public static final String CACHE_KEY_IMPORTANCE = "IMPORTANCE";
    public static final String CACHE_KEY_COMMON = "COMMON";
    public static final String CACHE_KEY_SENSITIVITY = "SENSITIVITY";
    public static final String CACHE_KEY_ORDINARY = "ORDINARY";
}
