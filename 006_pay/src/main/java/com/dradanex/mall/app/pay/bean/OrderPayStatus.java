/*
 * Holds a single integer status, exposed read-only through its getter.
 */
package com.dradanex.mall.app.pay.bean;

public class OrderPayStatus {

    private int status;


    public int getStatus() {
        return status;
    }
}
