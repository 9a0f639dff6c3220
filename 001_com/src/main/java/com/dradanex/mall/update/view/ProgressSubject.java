/*
 * Contract for a publisher that keeps ProgressListener objects and broadcasts progress and error
 * codes to them.
 */
package com.dradanex.mall.update.view;

public interface ProgressSubject {
    void addListener(ProgressListener progressListener);
    void removeListener(ProgressListener progressListener);
    void clearListeners();
    void notifyProgress(int progress);
    void notifyError(int code);
}
