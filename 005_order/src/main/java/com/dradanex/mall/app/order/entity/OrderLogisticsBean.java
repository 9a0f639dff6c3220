/*
 * One logistics entry; getTime turns the stored seconds into milliseconds, so 90 gives 90000.
 */
package com.dradanex.mall.app.order.entity;

/**
 * 一条物流记录：说明和时间（秒）
 */
public class OrderLogisticsBean {
    private String title;
    private long time;

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time * 1000;
    }
}
