/*
 * Holds an external account record from a WeChat login: the WeChat identifiers and name, a pickup
 * store, and a second group of profile fields such as phone, status and city. Every field except
 * id is a String, and no accessor converts or checks its value. The second group of fields is
 * declared after the first group's accessors; this does not change behavior.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

public class WechatLoginBean implements Serializable {

    /**
     * The only numeric field; it reads 0 if setId was never called.
     */
    private int id;
    private String type;
    private String weixin_unionid;
    private String weixin_openid;
    private String weixin_name;
    /**
     * Kept as text; nothing in this class parses it.
     */
    private String refresh_info_t;
    /**
     * A String here, while OrderBean holds pickup_store_id as an int, so the value must be
     * converted when moving it between the two.
     */
    private String pickup_store_id;
    /**
     * Text, not a boolean, so callers have to compare it as a string.
     */
    private String is_fans;

    public String getIs_fans() {
        return is_fans;
    }

    public void setIs_fans(String is_fans) {
        this.is_fans = is_fans;
    }

    public String getRefresh_info_t() {
        return refresh_info_t;
    }

    public void setRefresh_info_t(String refresh_info_t) {
        this.refresh_info_t = refresh_info_t;
    }

    public String getWeixin_openid() {
        return weixin_openid;
    }

    public void setWeixin_openid(String weixin_openid) {
        this.weixin_openid = weixin_openid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeixin_unionid() {
        return weixin_unionid;
    }

    public void setWeixin_unionid(String weixin_unionid) {
        this.weixin_unionid = weixin_unionid;
    }

    public String getWeixin_name() {
        return weixin_name;
    }

    public void setWeixin_name(String weixin_name) {
        this.weixin_name = weixin_name;
    }

    public String getPickup_store_id() {
        return pickup_store_id;
    }

    public void setPickup_store_id(String pickup_store_id) {
        this.pickup_store_id = pickup_store_id;
    }

    /**
     * Second group of fields; like the first group, each stays null until its setter runs.
     */
    private String phone;
    private String is_verified;
    private String crypted_password;
    private String name;
    private String desc;
    /**
     * Text here, whereas OrderBean and GoodsBean store status as an int.
     */
    private String status;
    /**
     * c_t and u_t are raw text with no scaling, unlike OrderBean's getC_t, which multiplies a long
     * by 1000.
     */
    private String c_t;
    private String u_t;
    /**
     * Text, as in GoodsBean and PurchaseBean, while OrderBean holds city_id as an int.
     */
    private String city_id;
    private String weixin_image_url;
    private String orig;
    private String material_type;
    private String partner_id;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getCrypted_password() {
        return crypted_password;
    }

    public void setCrypted_password(String crypted_password) {
        this.crypted_password = crypted_password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getC_t() {
        return c_t;
    }

    public void setC_t(String c_t) {
        this.c_t = c_t;
    }

    public String getU_t() {
        return u_t;
    }

    public void setU_t(String u_t) {
        this.u_t = u_t;
    }


    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getWeixin_image_url() {
        return weixin_image_url;
    }

    public void setWeixin_image_url(String weixin_image_url) {
        this.weixin_image_url = weixin_image_url;
    }

    public String getOrig() {
        return orig;
    }

    public void setOrig(String orig) {
        this.orig = orig;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }
}
