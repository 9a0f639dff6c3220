/*
 * Serializable record of one user's profile and account fields, with a plain getter and setter for
 * each field and no validation or derived values. UserOption implementations return and accept it,
 * and UserDelegate passes it through without changing it. Every field starts out null, the boxed
 * Long fields included, so callers must handle null rather than expect zero. No field is
 * transient, so password and salt are serialized along with the rest.
 */
package com.dradanex.lib.user;

import java.io.Serializable;


public class UserBean implements Serializable {


    private Long c_t;
    private String city_id;
    private String email;
    private String head_img;
    /**
     * This is a boxed Long: it is null until set, and unboxing it into a long while it is null
     * throws.
     */
    private Long id;
    private String nickname;
    private String password;
    private String phone;
    private String pickup_store_id;
    private String salt;
    private Long u_t;
    private Long user_u_t;

    public Long getC_t() {
        return c_t;
    }

    public void setC_t(Long c_t) {
        this.c_t = c_t;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPickup_store_id() {
        return pickup_store_id;
    }

    public void setPickup_store_id(String pickup_store_id) {
        this.pickup_store_id = pickup_store_id;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public Long getU_t() {
        return u_t;
    }

    public void setU_t(Long u_t) {
        this.u_t = u_t;
    }

    public Long getUser_u_t() {
        return user_u_t;
    }

    public void setUser_u_t(Long user_u_t) {
        this.user_u_t = user_u_t;
    }
}
