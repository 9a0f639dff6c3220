/*
 * Keeps a list of ProgressListener objects and forwards each progress value or error code to them
 * in the order they were added.
 */
package com.dradanex.mall.update.view;

import java.util.ArrayList;
import java.util.List;

public class ProgressDispatcher implements ProgressSubject {

    private List<ProgressListener> listeners = new ArrayList<>();

    @Override
    public void clearListeners() {
        if (listeners != null && listeners.size() != 0) {
            listeners.clear();
        }
    }

    @Override
    public void addListener(ProgressListener progressListener) {
        // A listener added twice is called twice, and removeListener drops only its first
        // occurrence.
        listeners.add(progressListener);
    }

    @Override
    public void removeListener(ProgressListener progressListener) {
        listeners.remove(progressListener);
    }

    @Override
    public void notifyProgress(int progress) {
        for (ProgressListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void notifyError(int code) {
        for (ProgressListener listener : listeners) {
            listener.onError(code);
        }
    }
}
