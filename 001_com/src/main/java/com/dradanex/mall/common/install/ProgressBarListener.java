/*
 * Update listener for the forced update dialog. Progress is posted to the UI thread. Completion or
 * failure dismisses the dialog and calls the original ReadyCallback so startup continues, but only
 * completion saves the new plugin_code.
 */
package com.dradanex.mall.common.install;

import android.widget.ProgressBar;

import com.dradanex.lib.utils.OtherSharePreferenceUtils;

class ProgressBarListener implements UpdateListener {
    final UpdateClickListener parent;
    final ProgressBar bar;

    ProgressBarListener(UpdateClickListener parent, ProgressBar bar) {
        this.parent = parent;
        this.bar = bar;
    }

    @Override
    public void onComplete() {
        parent.builder.dismiss();
        if(parent.parent.callback != null){
            parent.parent.callback.onReady();
        }
        OtherSharePreferenceUtils.setParam("plugin_code", parent.code);
    }

    /**
     * 下载或解压失败：关闭对话框，App照常启动；插件版本不保存，下次启动再更新
     */
    @Override
    public void onFailure() {
        parent.builder.dismiss();
        if(parent.parent.callback != null){
            parent.parent.callback.onReady();
        }
    }

    @Override
    public void onProgress(int progress) {
        // Progress is handed to InstallProgressTask through the activity's runOnUiThread.
        parent.activity.runOnUiThread(new InstallProgressTask(this, progress));
    }
}
