/*
 * Runs when the plugin check ends: if the application has finished initialising, it starts
 * InitChecker with the app handler and posts init-finished; otherwise it calls Small.setUp with
 * the activity and application.
 */
package com.dradanex.mall.common;

import android.app.Activity;

import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.common.install.ReadyCallback;

import net.wequick.small.Small;

class SmallSetupCallback implements ReadyCallback {
    final MyApplication application;
    final Activity activity;
    SmallSetupCallback(MyApplication application , Activity activity){
        this.application = application;
        this.activity = activity;
    }

    @Override
    public void onReady() {
        if(application.initComplete){
            InitChecker.launch(application.handler);
            Logger.i("mx_init_tag", "初始化检查器已启动");
            application.postInitFinished();
        }else{
            Small.setUp(activity, application);
        }
    }
}
