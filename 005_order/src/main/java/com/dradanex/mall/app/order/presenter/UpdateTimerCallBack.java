package com.dradanex.mall.app.order.presenter;

/**
 * A page's timer tick: true while the countdown goes on.
 */
public interface UpdateTimerCallBack {
    boolean updateTime();
}
