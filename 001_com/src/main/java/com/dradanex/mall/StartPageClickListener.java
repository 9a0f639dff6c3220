package com.dradanex.mall;

import android.view.View;

import com.dradanex.lib.utils.CommonUtils;

/**
 * Opens the start-page ad's link when the splash image is tapped, and marks the activity as
 * waiting so that skip events are deferred.
 */
class StartPageClickListener implements View.OnClickListener {
    final SplashCallback callback;
    final int type;
    final String targetUri;
    final String targetName;

    StartPageClickListener(SplashCallback callback, int type, String targetUri, String targetName) {
        this.callback = callback;
        this.type = type;
        this.targetUri = targetUri;
        this.targetName = targetName;
    }

    @Override
    public void onClick(View v) {
        // Set before the module starts, so callbacks that fire during the launch already see the
        // waiting state.
        callback.activity.pendingTarget = -1; // 标记为等待页面跳转状态

        try {
            CommonUtils.startModule(callback.activity, type, targetUri, targetName);
        } catch (Exception e) {
            e.printStackTrace();
            callback.activity.pendingTarget = 0; // 没有打开页面，不再等待
        }
    }
}
