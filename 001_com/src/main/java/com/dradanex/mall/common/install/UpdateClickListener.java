/*
 * Confirm button of the forced plugin update dialog. It sets the dialog's progress bar to a 0–100
 * range and starts a PluginUpdater download, with ProgressBarListener showing progress and closing
 * the dialog. It carries the check callback, activity and target code that listener needs.
 */
package com.dradanex.mall.common.install;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.dradanex.mall.update.weight.UpdateProgressDialog;

class UpdateClickListener implements View.OnClickListener {
    final PluginCheckCallback parent;
    final UpdateProgressDialog.Builder builder;
    final String url;
    final Activity activity;
    final int code;

    UpdateClickListener(PluginCheckCallback parent, UpdateProgressDialog.Builder builder, String url, Activity activity, int codeValue) {
        this.parent = parent;
        this.builder = builder;
        this.url = url;
        this.activity = activity;
        this.code = codeValue;
    }

    @Override
    public void onClick(View v) {
        ProgressBar progressBar = builder.getProgressBar();
        progressBar.setMax(100);
        PluginUpdater pluginUpdater = new PluginUpdater(url);
        pluginUpdater.downloadUpdate(new ProgressBarListener(this, progressBar));

    }
}
