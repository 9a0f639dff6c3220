/*
 * Reply to wechatPay/getPayParam: the fields of the WeChat pay request for one order.
 */
package com.dradanex.mall.app.pay.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;
import com.google.gson.annotations.SerializedName;

/**
 * The pay request fields sit as public members of PayParam, so they are read directly, while ret
 * and data are reached only through the getters.
 */
public class PayParamResponse extends BaseErrorBean {

    private int ret;
    private PayParam data;

    public int getRet() {
        return ret;
    }

    public PayParam getData() {
        return data;
    }

    public static class PayParam {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        /**
         * package is a Java keyword and cannot name a field, so Gson maps the JSON key "package"
         * to packageValue through this annotation.
         */
        @SerializedName("package")
        public String packageValue;
        public String sign;
    }
}
