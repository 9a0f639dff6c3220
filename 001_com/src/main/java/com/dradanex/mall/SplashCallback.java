package com.dradanex.mall;

import android.graphics.Bitmap;

import com.dradanex.lib.utils.Logger;

import net.wequick.small.Small;

/**
 * Applies start-page events from MyApplication to the splash activity. It shows the ad image and
 * opens pages at once. While a tapped link is opening, it stores the target in pendingTarget
 * instead.
 */
class SplashCallback implements StartPageListener {
    final SplashActivity activity;

    SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageReady(Bitmap bitmap, int type, String name, String link) {
        // A null bitmap keeps the layout's image and attaches no click handler.
        if (bitmap == null) {
            Logger.e("bitmap null");
        } else {
            activity.splashImage.setImageBitmap(bitmap);
            activity.splashImage.setOnClickListener(new StartPageClickListener(this, type, link, name));
        }
    }

    @Override
    public void onSkipToMain() {
        // A nonzero value means a tapped link is opening, so the main page is deferred as target
        // 3.
        if (activity.pendingTarget != 0) {
            activity.pendingTarget = 3;
        } else {
            Small.openUri("main", activity);
        }
    }

    @Override
    public void onSkipToStoreList() {
        if (activity.pendingTarget != 0) {
            activity.pendingTarget = 2;
        } else {
            Small.openUri("order/store_list", activity);
        }
    }

    @Override
    public void onFinishSplash() {
        // While a page is pending, finishing is left to onNavigateMessage.
        if (activity.pendingTarget == 0) {
            activity.finish();
        }
    }
}
