package com.dradanex.mall.lib.utils.widget.time.callback;

/*
    倒计时的回调
 */
public interface TimerCallback {

    //刷新时间
    void refTimeCallback(long hour,long minute,long second);
    //结束计时
    void endTimerCallback();

}
