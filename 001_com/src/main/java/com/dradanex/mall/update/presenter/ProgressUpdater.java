/*
 * Runnable posted to the main looper by the presenter. It writes one progress value into the
 * shared bar and both texts, so 42 shows as "42%" and "42/100".
 */
package com.dradanex.mall.update.presenter;

class ProgressUpdater implements Runnable {
    final int progress;
    final UpdatePresenter2 presenter;

    ProgressUpdater(UpdatePresenter2 presenter, int progress) {
        this.presenter = presenter;
        this.progress = progress;
    }

    @Override
    public void run() {
        presenter.progressBar.setProgress(progress);
        presenter.progressPercentText.setText(progress + "%");
        presenter.progressCountText.setText(progress + "/100");
    }
}
