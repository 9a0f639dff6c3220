/*
 * Runs the caller's cancel handler, if any, and then always dismisses the dialog. Builder.dismiss
 * checks isShowing, so a second dismiss after the handler has closed the dialog does nothing.
 */
package com.dradanex.mall.update.weight;

import android.view.View;

class CancelClickWrapper implements View.OnClickListener {

    final UpdateProgressDialog.Builder builder;
    final View.OnClickListener listener;

    CancelClickWrapper(UpdateProgressDialog.Builder builder, View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null)
            this.listener.onClick(v);
        this.builder.dismiss();

    }
}
