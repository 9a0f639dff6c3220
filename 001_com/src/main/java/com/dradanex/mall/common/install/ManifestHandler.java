/*
 * Handler that delivers message code 1, carrying an UpdateManifest, to its ManifestListener on the
 * handler's thread; other codes are ignored.
 */
package com.dradanex.mall.common.install;

import android.os.Handler;
import android.os.Message;

class ManifestHandler extends Handler {
    private ManifestListener listener;

    public ManifestHandler(ManifestListener listener){
        this.listener = listener;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                listener.onManifest((UpdateManifest) msg.obj);
                break;
        }
    }
}
