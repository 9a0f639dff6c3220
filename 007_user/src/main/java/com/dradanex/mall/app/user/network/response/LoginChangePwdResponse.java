/*
 * Holds a reply with a ret code, an untyped Gson JsonElement payload and its own GetCodeFaile
 * error, and is Serializable rather than extending BaseErrorBean.
 */
package com.dradanex.mall.app.user.network.response;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class LoginChangePwdResponse implements Serializable {
    private int ret;
    /**
     * Kept as a raw JsonElement, so any JSON shape can be stored and read later.
     */
    private JsonElement data;
    private GetCodeFaile error;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public GetCodeFaile getError() {
        return error;
    }

    public void setError(GetCodeFaile error) {
        this.error = error;
    }
}
