package com.dradanex.mall.common;

import android.view.View;

/**
 * Wraps the primary button's click listener. The caller's code runs first, then the dialog is
 * dismissed through its builder. A null listener only dismisses.
 */
class PrimaryDismissListener implements View.OnClickListener {
    final AppAlertDialog.Builder builder;
    final View.OnClickListener listener;

    PrimaryDismissListener(AppAlertDialog.Builder builder, View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // 用户监听在前
        if (listener != null) {
            listener.onClick(view);
        }

        builder.dismiss();
    }
}
