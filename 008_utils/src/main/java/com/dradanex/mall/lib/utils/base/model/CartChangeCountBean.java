/*
 * Carries a record of a cart item's quantity change: its ids, the quantity and two more fields,
 * all stored as strings. The class is Serializable. The count can also be read and written as an
 * int through getNum and setNum, which convert to and from the stored ci_num string.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.io.Serializable;

/**
 * 购物车修改数量
 */

public class CartChangeCountBean implements Serializable{
    private String id;
    private String user_id;
    private String ci_id;
    private String ci_num;
    private String c_t;
    private String u_t;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCi_id() {
        return ci_id;
    }

    public void setCi_id(String ci_id) {
        this.ci_id = ci_id;
    }

    public String getCi_num() {
        return ci_num;
    }

    /**
     * Parses ci_num. When the value is null or not an integer it prints the stack trace and falls
     * back to 0, so "3" gives 3, while "2.5" or null gives 0.
     */
    public int getNum() {
        int num = 0;
        try {
            num = Integer.parseInt(ci_num);
        } catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }

    public void setCi_num(String ci_num) {
        this.ci_num = ci_num;
    }

    /**
     * Stores the int as its decimal string, so setNum(5) followed by getCi_num() returns "5".
     */
    public void setNum(int num){
        this.ci_num = String.valueOf(num);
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

    @Override
    public String toString() {
        return "CartChangeCountBean{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", ci_id='" + ci_id + '\'' +
                ", ci_num='" + ci_num + '\'' +
                ", c_t='" + c_t + '\'' +
                ", u_t='" + u_t + '\'' +
                '}';
    }
}
