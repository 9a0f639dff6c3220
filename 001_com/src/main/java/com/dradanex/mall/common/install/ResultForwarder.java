/*
 * Turns the boolean patch result into UpdateListener calls: false logs and calls onFailure, true
 * logs and calls onComplete; with a null listener, only the log happens.
 */
package com.dradanex.mall.common.install;

import com.dradanex.lib.utils.Logger;

class ResultForwarder implements ResultListener {
    final ManifestForwarder forwarder;
    ResultForwarder(ManifestForwarder forwarder){
        this.forwarder = forwarder;
    }
    @Override
    public void onResult(boolean res) {
        if(!res) {
            Logger.e("插件更新失败");
            if(forwarder.listener != null) {
                forwarder.listener.onFailure();
            }
            return;
        }
        Logger.e("插件更新成功");
        if(forwarder.listener != null) {
            forwarder.listener.onComplete();
        }
    }
}
