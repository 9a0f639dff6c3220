/*
 * Serializable user record with its location ids, contact details, credentials and counters.
 * Strings are used for text ids, and boxed Long is used for c_t, u_t, user_u_t and id.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

public class LoginByPhoneBean implements Serializable {

    private String city_id;
    private String pickup_store_id;
    /**
     * Boxed Long, so an unset value is null; unboxing it into a long, such as long t = getC_t(),
     * throws NullPointerException.
     */
    private Long c_t;
    private String phone;
    /**
     * password and salt are stored as plain Strings and are returned unchanged by their getters.
     */
    private String password;
    private Long u_t;
    private String nickname;
    private String head_img;
    /**
     * Long rather than WechatLoginBean's int, so null, not 0, marks a missing id.
     */
    private Long id;
    private String email;
    private String salt;
    private Long user_u_t;

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Long getC_t() {
        return c_t;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getEmail() {
        return email;
    }

    public String getHead_img() {
        return head_img;
    }

    public Long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPickup_store_id() {
        return pickup_store_id;
    }

    public String getSalt() {
        return salt;
    }

    public Long getU_t() {
        return u_t;
    }

    /**
     * user_u_t is a separate field from u_t; the two getters return different values.
     */
    public Long getUser_u_t() {
        return user_u_t;
    }

    public void setC_t(Long c_t) {
        this.c_t = c_t;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPickup_store_id(String pickup_store_id) {
        this.pickup_store_id = pickup_store_id;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setU_t(Long u_t) {
        this.u_t = u_t;
    }

    /**
     * Like every setter here, it stores the argument as given, null included.
     */
    public void setUser_u_t(Long user_u_t) {
        this.user_u_t = user_u_t;
    }
}
