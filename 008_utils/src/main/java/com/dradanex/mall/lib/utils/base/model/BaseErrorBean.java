/*
 * Base of the response beans: the "error" part of the envelope
 * {"ret":1,"data":...} / {"ret":0,"error":{"code":...,"msg":...,"error_item":{...}}}. Each
 * subclass declares its own ret and data, because Gson allows one field per JSON name in a class
 * hierarchy, so only error lives here. It is null when the server sent no error.
 */
package com.dradanex.mall.lib.utils.base.model;

import com.google.gson.JsonElement;

public class BaseErrorBean {

    private ErrorInfo error;

    public ErrorInfo getError() {
        return error;
    }

    /**
     * code identifies the fault (4001 forces a sign-out, 10 is the daily purchase limit), msg is
     * the text shown to the user, and error_item carries per-goods details when there are any.
     */
    public static class ErrorInfo {
        private int code;
        private String msg;
        private JsonElement error_item;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public JsonElement getError_item() {
            return error_item;
        }
    }
}
