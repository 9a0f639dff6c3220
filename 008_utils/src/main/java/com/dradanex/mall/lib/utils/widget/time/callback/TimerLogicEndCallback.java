/*
 * Single-method callback interface for signalling that timing has ended.
 */
package com.dradanex.mall.lib.utils.widget.time.callback;

public interface TimerLogicEndCallback {
    //结束计时
    void endTimerCallback();
}
