/*
 * Response for binding a phone number; unlike LoginResponse it carries the user object directly as
 * data and no token, because binding runs with a token already held. ret 0 means error holds the
 * message, and 1 means success.
 */
package com.dradanex.mall.app.login.network.response;

import com.dradanex.mall.lib.utils.base.model.WechatLoginUserBean;

import java.io.Serializable;

/**
 * 绑定手机号码返回
 */
public class RegisterSuccessResponse implements Serializable{

    private WechatLoginUserBean data;
    private int ret;
    private GetCodeFaile error;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public WechatLoginUserBean getData() {
        return data;
    }

    public void setData(WechatLoginUserBean data) {
        this.data = data;
    }

    public GetCodeFaile getError() {
        return error;
    }

    public void setError(GetCodeFaile error) {
        this.error = error;
    }
}
