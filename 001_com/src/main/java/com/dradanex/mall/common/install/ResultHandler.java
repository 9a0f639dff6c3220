/*
 * Handler passing the Boolean payload of message code 1 to its ResultListener on the handler's
 * thread; PatchApplier sends these, and other codes are ignored.
 */
package com.dradanex.mall.common.install;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    private ResultListener listener;
    public ResultHandler(ResultListener listener){
        this.listener = listener;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                listener.onResult((Boolean) msg.obj);
                break;
        }
    }
}
