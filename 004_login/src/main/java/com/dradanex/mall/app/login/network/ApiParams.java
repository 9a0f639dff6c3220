/*
 * Holds the login module's endpoint URLs as constants, each made by appending a path to the root
 * that getRootUrl returns. LoginRequestMgr chooses among them: loginUrl serves both WeChat and
 * password login, getSMSCode the code request, getVerifyLogin code login and bindOrRegist the
 * WeChat phone binding.
 */
package com.dradanex.mall.app.login.network;

public class ApiParams {

    /**
     * The constants below are static final, so each URL is built from this root once, when the
     * class is initialized.
     */
    private static String getRootUrl() {
        return "https://passport.mall.example/";
    }

    /**
     * 登录接口
     */
    public static final String loginUrl = getRootUrl() + "login";

    /**
     * 发送手机验证码
     */
    public static final String getSMSCode = getRootUrl() + "app/phone/code";

    /**
     * 手机号注册
     */
    public static final String RegisterByPhone = getRootUrl() + "register-and-login";

    /**
     * 微信登录后第一次绑定手机号
     */
    public static final String bindOrRegist = getRootUrl() + "app/user/bind-or-regist-by-phone";

    /**
     * 通过手机更改密码
     */
    public static final String changePwdWithPhone = getRootUrl() + "app/phone/reset-password";

    /**
     * 已登录用户微信绑定手机号
     */
    public static final String bindExternalUser = getRootUrl() + "app/user/bind-external-user";

    /**
     * 检查是否绑定微信
     */
    public static final String isBindWechat = getRootUrl() + "app/user/external-user";

    /**
     * 手机验证码直接登录
     */
    public static final String getVerifyLogin = getRootUrl() + "login/dradanex-user";

    /**
     * 是否需要设置密码
     */
    public static final String getisSettingpwd = getRootUrl() + "app/user/need-password";


}
