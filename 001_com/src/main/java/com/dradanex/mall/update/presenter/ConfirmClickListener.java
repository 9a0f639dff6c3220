/*
 * Handles the confirm button by switching the presenter into download mode. It copies the dialog's
 * progress widgets into the presenter's shared fields, stores the package MD5 and starts the
 * download service for the bean's URL and version.
 */
package com.dradanex.mall.update.presenter;

import android.view.View;

import com.dradanex.mall.update.entity.UpdateBean;
import com.dradanex.mall.update.entity.UpdateConfig;

class ConfirmClickListener implements View.OnClickListener {

    final UpdatePresenter2 presenter;
    final UpdateBean updateBean;

    ConfirmClickListener(UpdatePresenter2 presenter, UpdateBean updateBean) {
        this.presenter = presenter;
        this.updateBean = updateBean;
    }

    @Override
    public void onClick(View view) {
        // These three fields must be set before any progress arrives, because onProgress drops
        // every update while any of them is null.
        presenter.progressBar = presenter.dialogBuilder.getProgressBar();
        presenter.progressCountText = presenter.dialogBuilder.getProgressCountText();
        presenter.progressPercentText = presenter.dialogBuilder.getProgressPercentText();
        //切换界面前保存md5值
        UpdateConfig.setDownloadMd5(updateBean.getPackgeMd5());
        presenter.startDownloadService(updateBean.getUpdateUrl(), updateBean.getVersion());
    }
}
