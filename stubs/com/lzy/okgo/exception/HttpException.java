package com.lzy.okgo.exception;

/** Stand-in for OkGo's HttpException: the server answered with an HTTP error status. */
public class HttpException extends RuntimeException {
    public HttpException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
    }
}
