package com.dradanex.mall.common;

import android.view.View;

/**
 * Wraps the secondary button's click listener. The caller's listener, if there is one, runs while
 * the dialog is still showing, and the builder then dismisses it.
 */
class SecondaryDismissListener implements View.OnClickListener {
    final AppAlertDialog.Builder builder;
    final View.OnClickListener listener;

    SecondaryDismissListener(AppAlertDialog.Builder builder, View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        /* 监听在前，消失在后 */
        if (listener != null) {
            listener.onClick(view);
        }

        builder.dismiss();
    }
}
