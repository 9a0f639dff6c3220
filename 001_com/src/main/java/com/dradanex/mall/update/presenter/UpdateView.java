/*
 * Receives progress codes and success from UpdatePresenter; UpdateManager implements it.
 */
package com.dradanex.mall.update.presenter;

public interface UpdateView {

    void onProgress(int progress);

    void onSucceed();
}
