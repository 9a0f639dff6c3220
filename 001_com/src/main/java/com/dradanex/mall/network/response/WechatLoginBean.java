/*
 * Serializable bean for the external_user part of WechatLoginUserBean. It holds an int id and
 * twenty String fields with plain getters and setters. Field names keep their snake_case forms, so
 * accessors read getWeixin_openid, getU_t and so on.
 */
package com.dradanex.mall.network.response;

import java.io.Serializable;

public class WechatLoginBean implements Serializable{

    /**
     * Primitive int, so an unset id reads as 0, whereas LoginByPhoneBean declares id as Long and
     * can hold null.
     */
    private int id;
    private String refresh_info_t;
    private String orig;
    private String name;
    private String u_t;
    /**
     * c_t and u_t are String here but Long in LoginByPhoneBean, so copying them between the two
     * beans needs conversion.
     */
    private String c_t;
    private String type;
    private String crypted_password;
    /**
     * status, is_fans and is_verified are Strings, not booleans or ints, so callers must compare
     * them as text.
     */
    private String status;
    private String city_id;
    private String material_type;
    private String desc;
    private String partner_id;
    private String is_fans;
    private String is_verified;
    /**
     * A String, the same type that CheckStoreStatus sends as pickup_store_id.
     */
    private String pickup_store_id;
    private String weixin_openid;
    private String weixin_unionid;
    private String phone;
    private String weixin_image_url;
    private String weixin_name;

    public String getC_t() {
        return c_t;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCrypted_password() {
        return crypted_password;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the primitive id; with no value set this is 0, never null.
     */
    public int getId() {
        return id;
    }

    public String getIs_fans() {
        return is_fans;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public String getName() {
        return name;
    }

    public String getOrig() {
        return orig;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPickup_store_id() {
        return pickup_store_id;
    }

    public String getRefresh_info_t() {
        return refresh_info_t;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getU_t() {
        return u_t;
    }

    public String getWeixin_image_url() {
        return weixin_image_url;
    }

    public String getWeixin_name() {
        return weixin_name;
    }

    public String getWeixin_openid() {
        return weixin_openid;
    }

    public String getWeixin_unionid() {
        return weixin_unionid;
    }

    public void setC_t(String c_t) {
        this.c_t = c_t;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCrypted_password(String crypted_password) {
        this.crypted_password = crypted_password;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * None of the setters validate or normalise input; null and empty strings are stored as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIs_fans(String is_fans) {
        this.is_fans = is_fans;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrig(String orig) {
        this.orig = orig;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPickup_store_id(String pickup_store_id) {
        this.pickup_store_id = pickup_store_id;
    }

    public void setRefresh_info_t(String refresh_info_t) {
        this.refresh_info_t = refresh_info_t;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setU_t(String u_t) {
        this.u_t = u_t;
    }

    public void setWeixin_image_url(String weixin_image_url) {
        this.weixin_image_url = weixin_image_url;
    }

    public void setWeixin_name(String weixin_name) {
        this.weixin_name = weixin_name;
    }

    public void setWeixin_openid(String weixin_openid) {
        this.weixin_openid = weixin_openid;
    }

    /**
     * The last setter; like the others it overwrites the field without checks.
     */
    public void setWeixin_unionid(String weixin_unionid) {
        this.weixin_unionid = weixin_unionid;
    }
}
