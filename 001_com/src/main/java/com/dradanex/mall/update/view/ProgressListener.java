/*
 * Callback for download progress percentages and UpdateConfig error codes.
 */
package com.dradanex.mall.update.view;

public interface ProgressListener {
    void onProgress(int progress);
    void onError(int errorCode);
}
