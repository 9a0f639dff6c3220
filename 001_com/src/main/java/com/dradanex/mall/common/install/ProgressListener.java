/*
 * Callback receiving a progress value as a percentage.
 */
package com.dradanex.mall.common.install;

public interface ProgressListener {
    void onProgress(int percent);
}
