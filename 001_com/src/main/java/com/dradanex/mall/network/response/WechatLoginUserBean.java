/*
 * Serializable user part of LoginWithChat. It holds an external_user WechatLoginBean, a
 * LoginByPhoneBean user, a provider string, a raw JsonElement and a boolean is_gost.
 */
package com.dradanex.mall.network.response;

import com.google.gson.JsonElement;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;

import java.io.Serializable;

public class WechatLoginUserBean implements Serializable {

    private WechatLoginBean external_user;
    private LoginByPhoneBean user;
    private String provider;
    /**
     * Kept as a Gson JsonElement, so its shape is not fixed here; callers must check whether it is
     * an object, array or primitive before reading it.
     */
    private JsonElement data;
    private boolean is_gost;

    public JsonElement getData() {
        return data;
    }

    public WechatLoginBean getExternal_user() {
        return external_user;
    }

    public String getProvider() {
        return provider;
    }

    public LoginByPhoneBean getUser() {
        return user;
    }

    /**
     * The accessor reuses the field name is_gost; it is false unless setIs_gost(true) was called.
     */
    public boolean is_gost() {
        return is_gost;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public void setExternal_user(WechatLoginBean external_user) {
        this.external_user = external_user;
    }

    public void setIs_gost(boolean is_gost) {
        this.is_gost = is_gost;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setUser(LoginByPhoneBean user) {
        this.user = user;
    }
}
