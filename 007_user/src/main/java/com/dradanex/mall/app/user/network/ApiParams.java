/*
 * The user part's endpoint URLs: the account (passport), messages, addresses, coupons and group
 * orders, and the web pages opened from the Mine tab and the settings.
 */
package com.dradanex.mall.app.user.network;

public class ApiParams {

    private static final String passportUrl = "https://passport.mall.example/";

    private static final String rootUrl = "http://mall.shop.example/app/";

    private static final String webUrl = "http://m.shop.example/";

    /**
     * 退出登录
     */
    public static final String logOut = passportUrl + "app/user/logout";

    /**
     * 设置或修改密码
     */
    public static final String changePassword = passportUrl + "app/user/change-password";

    /**
     * 修改昵称
     */
    public static final String changeNickname = passportUrl + "app/user/change-nickname";

    /**
     * 消息列表
     */
    public static final String getMessageList = rootUrl + "message/getMessageList";

    /**
     * 收货地址: 列表(可用/暂不可用), 新增, 修改, 删除
     */
    public static final String getAddressList = rootUrl + "address/getAddressList";
    public static final String addAddressUrl = rootUrl + "address/addAddress";
    public static final String updateAddressUrl = rootUrl + "address/updateAddress";
    public static final String deleteAddressUrl = rootUrl + "address/deleteAddress";

    /**
     * 分页获取用户优惠券
     */
    public static final String getUserCouponByPage = rootUrl + "coupon/getUserCouponByPage";

    /**
     * 订单可用优惠券
     */
    public static final String etCouponCanUsedByOrder = rootUrl + "coupon/getCouponCanUsedByOrder";

    /**
     * 团购订单列表
     */
    public static final String getGroupBuyOrderList = com.dradanex.mall.app.pay.network.ApiParams.getGroupBuyOrder + "list";

    /**
     * 帮助中心
     */
    public static final String getHelpCenterUrl = webUrl + "help/index.html";

    /**
     * 关于我们
     */
    public static String getAboutUsUrl() {
        return webUrl + "about/index.html";
    }
}
