/*
 * Wraps a login response: a guest flag, the provider name, the phone-login user, the WeChat
 * account in external_user, and a LoginFromBean.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

public class WechatLoginUserBean implements Serializable {

  private boolean is_gost;
  private String provider;
  private LoginByPhoneBean user;
  private WechatLoginBean external_user;
  private LoginFromBean data;

  /**
   * Returns the boolean flag; it is false unless setIs_gost(true) was called.
   */
  public boolean is_gost() {
    return is_gost;
  }

  public void setIs_gost(boolean is_gost) {
    this.is_gost = is_gost;
  }

  public String getProvider() {
    return provider;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  /**
   * data has a setter but no getter in this class, so here it can only be written.
   */
  public void setData(LoginFromBean data) {
    this.data = data;
  }

  public LoginByPhoneBean getUser() {
    return user;
  }

  public void setUser(LoginByPhoneBean user) {
    this.user = user;
  }

  public WechatLoginBean getExternal_user() {
    return external_user;
  }

  public void setExternal_user(WechatLoginBean external_user) {
    this.external_user = external_user;
  }
}
