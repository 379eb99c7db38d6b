package com.ixtavio.szmy.Data;

/**
 * Voice-bind answer: {"code":"200","errorMsg":"","data":{"middle_number":"…"}}, the number the
 * server bound to the caller and called pair.
 */
public class TelBean {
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
        private String middle_number;

        public String getMiddle_number() {
            return middle_number;
        }
    }
}
