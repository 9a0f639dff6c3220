/*
 * Carries one progress value so it can be posted to the UI thread, where run sets it on the
 * listener's bar.
 */
package com.dradanex.mall.common.install;

/**
 * 在界面线程上更新插件下载进度条
 */
class InstallProgressTask implements Runnable {
    final ProgressBarListener listener;
    final int progress;

    InstallProgressTask(ProgressBarListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.bar.setProgress(progress);
    }
}
