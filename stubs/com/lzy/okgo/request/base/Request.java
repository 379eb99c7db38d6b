package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

/** Stand-in for OkGo's request base: tag, form params and headers, sent by execute. */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /** The url and method of the request, with its body. */
    protected abstract okhttp3.Request.Builder build(Callback<T> callback);

    /**
     * Unlike OkGo, whose asynchronous execute also calls the callback's onStart before sending and
     * onFinish afterwards, this stub only ever posts onSuccess or onError.
     */
    public void execute(final Callback<T> callback) {
        okhttp3.Request request;
        try {
            request = build(callback).headers(headers.build()).tag(tag).build();
        } catch (RuntimeException e) {
            deliver(callback, null, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response answer = response) {
                    if (!answer.isSuccessful()) throw new HttpException(answer);
                    deliver(callback, callback.convertResponse(answer), null);
                } catch (Throwable e) {
                    deliver(callback, null, e);
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, T body, Throwable exception) {
        final Response<T> response = new Response<>(body, exception);
        OkGo.getInstance().getDelivery().post(() -> {
            if (exception == null) callback.onSuccess(response);
            else callback.onError(response);
        });
    }
}
