/*
 * Sends one HTTP request per call through OkGo, shaped by whatever the setters last stored, and
 * reports the outcome to the presenter given at construction. sendRequestToServer builds the URL
 * and header values from those fields, then picks a private helper by the method string. Each
 * helper tags its request with identify, so cancelRequest can stop it by that tag. It also hands
 * identify back in every callback. Results reach the presenter through accessSucceed, htmlSuccess,
 * downloadFile, okgoError and okgoProgress. Setters must run before sendRequestToServer, and once
 * dealloc clears the presenter, later callbacks are dropped.
 */
package com.ixtavio.szmy.basemvp.model;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.ixtavio.szmy.basemvp.RequestType;
import com.ixtavio.szmy.basemvp.presenter.BasePresenter;
import com.ixtavio.szmy.basemvp.presenter.IBasePresenter;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * OkGo基础请求模型层
 */

public class OkGoModel implements IBaseModel {

    /**
     * Every success, error and progress callback goes through this reference. Callbacks test it
     * for null because dealloc may clear it while a request is still in flight.
     */
    private IBasePresenter basePresenter;  // 统一数据请求结果接口

    /**
     * @param basePresenter 这里传递的是需要执行请求的模型所持有的presenter
     */
    public OkGoModel(IBasePresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    /**
     * Used as the OkGo tag of the request and returned to the presenter as the type of the
     * response, so callers can tell concurrent requests apart.
     */
    private String identify;         // 自定义标识
    /**
     * Selects the branch in sendRequestToServer. Without a setMethod call, requests go out as a
     * JSON POST.
     */
    private String method = "POST_JSON";
    /**
     * When this is empty, sendRequestToServer leaves the URL and all header values as empty
     * strings instead of reading the fields.
     */
    private String address = RequestType.ADDRESS;
    private String apiInterface;
    private CacheMode mCacheMode = CacheMode.DEFAULT;
    private String cacheKey = "COMMON";

    /**
     * Request body for the POST_JSON and POST_JSON_PERSON branches, sent as is through upJson.
     */
    private String jsonString;

    private String mJobCnid;

    private String mJCNid;
    /**
     * Form field name under which every file in mFiles is attached by the POST_FILE branch.
     */
    private String mPostFileHeadTag;
    private List<File> mFiles;

    private String mDownloadFileName;
    private String mDownloadFileDir;

    /**
     * Read in two ways: as the Bearer token of the plain POST branch and as the jobcnpid cookie
     * value of the POST_JSON_PERSON branch.
     */
    private String mJobcnPid;

    /**
     * 请求服务器
     */
    @Override
    public void sendRequestToServer() {
        System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!  数据请求");
        // These stay empty unless an address is set, so the header strings built later never see
        // the fields in that case.
        String url = "";
        String json = "";
        String jobcn_cid = "";
        String JCNID = "";
        String Tap = "";
        String jobcn_pid = "";
        if (!TextUtils.isEmpty(address)) {
            // The URL is a plain concatenation with no separator added, so address "A/" with
            // apiInterface "b/c" gives "A/b/c". The trailing slash must live in one of the two
            // parts.
            url = address + apiInterface;
            json = jsonString;
            jobcn_cid = mJobCnid;
            JCNID = mJCNid;
            jobcn_pid = mJobcnPid;
            Tap = mPostFileHeadTag;
        }

        // The method must be non-null, because a switch on a null String throws
        // NullPointerException. A value that matches no case sends nothing and raises no error.
        switch (method) {
            case "POST":
                okgoPOST(url, jobcn_pid);
                break;
            case "GET":
                okgoGET(url);
                break;
            case "POST_JSON":
                okgoJsonPOST(url, json, jobcn_cid, JCNID);
                break;
            case "POST_JSON_OBJ":
                okgoJsonObjPOST(url);
                break;
            case "POST_JSON_PERSON":
                okgoJsonPOST_Person(url, json, jobcn_pid, JCNID);
                break;
            // Both download branches use apiInterface alone as the full URL and ignore the server
            // address.
            case "DOWNLOAD":
                okgoDownload(apiInterface);
                break;
            case "DOWNLOAD_WITHNAME":
                okgoDownload(apiInterface, mDownloadFileDir, mDownloadFileName);
                break;
            case "POST_FILE":
                okgoPOSTFile(url, Tap, jobcn_cid, JCNID);
                break;
        }
    }

    @Override
    public void setApiInterface(String apiInterface) {
        this.apiInterface = apiInterface;
    }

    @Override
    public void setServerAddress(String address) {
        this.address = address;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void setIdentify(String identify) {
        this.identify = identify;
    }

    @Override
    public void setCacheMode(CacheMode cacheMode) {
        this.mCacheMode = cacheMode;
    }

    @Override
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * 取消请求
     *
     * @param identify 请求标识符
     */
    @Override
    public void cancelRequest(String identify) {
        // An empty identify cancels every pending OkGo request. Any other value cancels only the
        // requests tagged with it.
        if (identify.equals("")) {
            OkGo.getInstance().cancelAll();
        } else {
            OkGo.getInstance().cancelTag(identify);
        }
    }

    @Override
    public void dealloc() {
        // Dropping the presenter makes all pending callbacks skip their reporting. The request
        // helpers read basePresenter.getParams() without a check, so sendRequestToServer must not
        // run after this.
        if (basePresenter != null)
            basePresenter = null;
    }

    @Override
    public void setFiles(List<File> files) {
        // The previous list is emptied in place before being replaced, unless the same list is
        // passed again.
        if (mFiles != null && mFiles != files) mFiles.clear();
        mFiles = files;
    }

    @Override
    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    @Override
    public void setJobcnid(String jobcn_cid) {
        this.mJobCnid = jobcn_cid;
    }

    @Override
    public void setJcnid(String jcnid) {
        mJCNid = jcnid;
    }

    @Override
    public void setPostFileHeadTag(String postFileHeadTag) {
        this.mPostFileHeadTag = postFileHeadTag;
    }

    @Override
    public void setDownloadFileName(String downloadFileName) {
        this.mDownloadFileName = downloadFileName;
    }

    @Override
    public void setDownloadFileDir(String downloadFileDir) {
        this.mDownloadFileDir = downloadFileDir;
    }

    @Override
    public void setJobcnPid(String jobcn_pid) {
        this.mJobcnPid = jobcn_pid;
    }

    private void okgoGET(String url) {
        // Copying identify into a final local means the callbacks report the identify in force at
        // send time, even if setIdentify is called again before the response arrives.
        final String type = identify;
        OkGo.<String>get(url)
                .tag(type)
                .params(basePresenter.getParams())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (basePresenter != null)
                            basePresenter.accessSucceed(response.body(), type);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (basePresenter != null)
                            basePresenter.okgoError(0, "连接服务器失败", type);
                    }
                });
    }

    /**
     * The caller passes the pid as account, so the header becomes "Bearer " followed by that
     * value; a pid of "p1" gives "Bearer p1".
     */
    private void okgoPOST(String url, String account) {
        System.out.println("接口    " + url);
        System.out.println("参数    " + basePresenter.getParams().toString());
        final String type = identify;
        OkGo.<String>post(url)
                .tag(type)
                .params(basePresenter.getParams())
                .headers("Authorization", "Bearer " + account)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("成功---" + response.body());
                        if (basePresenter != null) {
                            // A response for the type "htmlDetail" goes to htmlSuccess on the
                            // concrete BasePresenter. Every other type goes to accessSucceed.
                            if ("htmlDetail".equals(type)) {
                                BasePresenter intefacePresenter = null;
                                if (basePresenter instanceof BasePresenter)
                                    intefacePresenter = (BasePresenter) basePresenter;
                                intefacePresenter.htmlSuccess(response.body(), type);
                            } else {
                                basePresenter.accessSucceed(response.body(), type);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        System.out.println("失败---" + response.getException());
                        if (basePresenter != null)
                            basePresenter.okgoError(0, "连接服务器失败", type);
                    }
                });
    }

    /**
     * This branch differs from okgoJsonPOST only in the cookie, which carries the pid as jobcnpid.
     * For example, pid "p1" with JCNID "j1" gives "jobcnpid=p1;JCNID=j1".
     */
    private void okgoJsonPOST_Person(String url, String json, String Jobcnpid, final String JCNID) {
        final String type = identify;
        System.out.println("个人版接口    " + url);
        System.out.println("个人版参数    " + json);
        System.out.println("个人版Headers==  jobcnpid=***;JCNID=***");
        OkGo.<String>post(url)
                .tag(type)
                .upJson(json)
                .headers("cookie", "jobcnpid=" + Jobcnpid + ";JCNID=" + JCNID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("个人版 成功---" + response.body());
                        if (basePresenter != null)
                            basePresenter.accessSucceed(response.body(), type);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        System.out.println("失败---" + response.getException());
                        Throwable throwable = response.getException();
                        if (basePresenter != null) {
                            if (throwable != null)
                                throwable.printStackTrace();
                            // Error codes are 0 for unreachable host, refused connection or an
                            // HTTP error or any other failure, and -2 for a timeout. An
                            // IllegalStateException passes its own message through.
                            if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                                System.out.println("失败原因是----网络连接失败");
                                basePresenter.okgoError(0, "网络连接失败", type);
                            } else if (throwable instanceof SocketTimeoutException) {
                                System.out.println("失败原因是----连接超时");
                                basePresenter.okgoError(RequestType.CONNECT_ERROR_CODE, "连接超时", type);
                            } else if (throwable instanceof HttpException) {
                                System.out.println("失败原因是----连接服务器失败");
                                basePresenter.okgoError(0, "连接服务器失败", type);
                            } else if (throwable instanceof IllegalStateException) {
                                String msg = throwable.getMessage();
                                System.out.println("失败原因是----" + msg);
                                basePresenter.okgoError(0, msg, type);
                            } else {
                                basePresenter.okgoError(0, "连接服务器失败", type);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the JSON body with a cookie built from the cid and JCNID. For example, cid "c1" with
     * JCNID "j1" gives "jobcncid=c1;JCNID=j1". Its error branch maps the exception type to a code
     * and message the same way okgoJsonPOST_Person does.
     */
    private void okgoJsonPOST(String url, String json, String jobcnid, final String JCNID) {
        final String type = identify;
        System.out.println("接口    " + url);
        System.out.println("参数    " + json);
        System.out.println("headers     jobcncid=***;JCNID=***");
        OkGo.<String>post(url)
                .tag(type)
                .upJson(json)
                .headers("cookie", "jobcncid=" + jobcnid + ";JCNID=" + JCNID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("成功---" + response.body());
                        if (basePresenter != null)
                            basePresenter.accessSucceed(response.body(), type);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        System.out.println("失败---" + response.getException());
                        Throwable throwable = response.getException();
                        if (basePresenter != null) {
                            if (throwable != null)
                                throwable.printStackTrace();
                            if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                                System.out.println("失败原因是----网络连接失败");
                                basePresenter.okgoError(0, "网络连接失败", type);
                            } else if (throwable instanceof SocketTimeoutException) {
                                System.out.println("失败原因是----连接超时");
                                basePresenter.okgoError(RequestType.CONNECT_ERROR_CODE, "连接超时", type);
                            } else if (throwable instanceof HttpException) {
                                System.out.println("失败原因是----连接服务器失败");
                                basePresenter.okgoError(0, "连接服务器失败", type);
                            } else if (throwable instanceof IllegalStateException) {
                                String msg = throwable.getMessage();
                                System.out.println("失败原因是----" + msg);
                                basePresenter.okgoError(0, msg, type);
                            } else {
                                basePresenter.okgoError(0, "连接服务器失败", type);
                            }
                        }
                    }
                });
    }

    /**
     * This is a GET that stores the body through FileCallback with its default directory and name.
     * It sends no params or headers and passes the resulting File to downloadFile.
     */
    private void okgoDownload(String url) {
        final String type = identify;
        OkGo.<File>get(url)
                .tag(type)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (basePresenter != null) {
                            basePresenter.downloadFile(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        if (basePresenter != null) {
                            basePresenter.okgoError(0, "连接服务器失败", type);
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        if (basePresenter != null) {
                            // Only the byte counts are forwarded, as current and total. The last
                            // two arguments of okgoProgress are always sent as 0.
                            basePresenter.okgoProgress(progress.currentSize, progress.totalSize, 0, 0);
                        }
                    }
                });
    }

    /**
     * Same as the one-argument download, except the file is written under destFileDir with
     * destFileName as given by setDownloadFileDir and setDownloadFileName.
     */
    private void okgoDownload(String url, String destFileDir, String destFileName) {
        final String type = identify;
        OkGo.<File>get(url).tag(type).execute(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(Response<File> response) {
                if (basePresenter != null) {
                    basePresenter.downloadFile(response.body());
                }
            }

            @Override
            public void onError(Response<File> response) {
                if (basePresenter != null) {
                    basePresenter.okgoError(0, "连接服务器失败", type);
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                if (basePresenter != null) {
                    basePresenter.okgoProgress(progress.currentSize, progress.totalSize, 0, 0);
                }
            }
        });
    }

    private void okgoJsonObjPOST(String url) {
        final String type = identify;
    }

    /**
     * Sends a multipart POST. It carries the presenter's params as form fields and attaches every
     * file in mFiles under the field name TAP, with the same cookie form as okgoJsonPOST. Upload
     * progress reaches the presenter as byte counts.
     */
    private void okgoPOSTFile(String url, String TAP, String jobcnid, final String JCNID) {
        final String type = identify;
        OkGo.<String>post(url).tag(type)
                .params(basePresenter.getParams())
                .addFileParams(TAP, mFiles)
                .headers("cookie", "jobcncid=" + jobcnid + ";JCNID=" + JCNID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (basePresenter != null)
                            basePresenter.accessSucceed(response.body(), type);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (basePresenter != null)
                            basePresenter.okgoError(0, "连接服务器失败", type);
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        if (basePresenter != null)
                            basePresenter.okgoProgress(progress.currentSize, progress.totalSize, 0, 0);
                    }
                });
    }

    /**
     * Wraps the two maps as the "head" and "body" members of one JSON object. For example, head
     * {a=1} and body {b=2} give {"head":{"a":1},"body":{"b":2}}, though the member order may vary
     * because a HashMap is used.
     */
    public static <K, V> String convertJson(Map<K, V> head, Map<K, V> body) {
        Map<String, Map<K, V>> Json = new HashMap<>();
        Json.put("head", head);
        Json.put("body", body);
        JSONObject jsonObject = new JSONObject(Json);
        return jsonObject.toString();
    }

    /**
     * Builds the same envelope as convertJson but with only a "head" member, so head {a=1} gives
     * {"head":{"a":1}}.
     */
    public static <K, V> String convertJsonFile(Map<K, V> head) {
        Map<String, Object> Json = new HashMap<>();
        Json.put("head", head);
        JSONObject jsonObject = new JSONObject(Json);
        System.out.println("json ==== " + jsonObject.toString());
        return jsonObject.toString();
    }

}
