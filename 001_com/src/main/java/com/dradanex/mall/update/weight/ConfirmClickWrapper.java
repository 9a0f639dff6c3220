/*
 * Runs the caller's confirm handler and then turns the prompt into a download view by hiding the
 * button row and revealing the progress layout. The builder must already hold a created dialog.
 */
package com.dradanex.mall.update.weight;

import android.view.View;

class ConfirmClickWrapper implements View.OnClickListener {

    final UpdateProgressDialog.Builder builder;
    final View.OnClickListener listener;

    ConfirmClickWrapper(UpdateProgressDialog.Builder builder, View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null)
            this.listener.onClick(v);
        this.builder.dialog.hideButtons();
        this.builder.dialog.showProgressLayout();
    }
}
