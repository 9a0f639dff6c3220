/*
 * Progress and outcome callbacks for a plugin update; progress is a percentage.
 */
package com.dradanex.mall.common.install;

public interface UpdateListener {
    void onProgress(int progress);
    void onComplete();
    void onFailure();
}
