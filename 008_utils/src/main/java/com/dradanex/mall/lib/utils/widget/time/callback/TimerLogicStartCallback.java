/*
 * Single-method callback that receives a time given as hour, minute and second values.
 */
package com.dradanex.mall.lib.utils.widget.time.callback;

public interface TimerLogicStartCallback {


    //刷新时间
    void refTimeCallback(long hour, long minute, long second);

}
