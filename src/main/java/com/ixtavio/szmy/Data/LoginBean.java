/*
 * Holds the parsed login reply; with no setters, the fields are filled by name-matched JSON
 * parsing, so access_token must keep the server's key spelling.
 */
package com.ixtavio.szmy.Data;

/**
 * Login answer: {"code":"200","errorMsg":"","data":{"access_token":"…"}}
 */
public class LoginBean {
    private String code;
    private String errorMsg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
