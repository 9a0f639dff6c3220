/*
 * Connects the update library to this app's update check. registerUpdateOption hands this
 * singleton to UpdateDelegate. statCheckGeneralUpdate stores the caller's callback and starts
 * UpdatePresenter with this object as its UpdateView. onProgress and onSucceed then forward to
 * that stored callback.
 */
package com.dradanex.mall.update;

import android.content.Context;

import com.dradanex.lib.update.UpdateCallback;
import com.dradanex.lib.update.UpdateDelegate;
import com.dradanex.lib.update.UpdateOption;
import com.dradanex.lib.update.UpdatePDECallback;
import com.dradanex.mall.update.presenter.UpdatePresenter;
import com.dradanex.mall.update.presenter.UpdateView;

public class UpdateManager implements UpdateOption, UpdateView {

  private UpdateCallback updateCallback;
  private UpdatePDECallback pdeCallback;

  public void registerUpdateOption(){
    UpdateDelegate.getInstance().setUpdateOpdation(this);
  }

  @Override
  public void statCheckGeneralUpdate(Context context, UpdateCallback callback, boolean showProgress) {
    this.updateCallback = callback;
    UpdatePresenter.getInstance().start(context, this, showProgress);
  }

  @Override
  public void statCheckGeneralUpdatePDE(Context context, UpdatePDECallback callback) {
    this.pdeCallback = callback;
  }

    private static UpdateManager instance;

    public static UpdateManager getInstance() {
      if (instance == null) {
        synchronized (UpdateManager.class) {
          if (instance == null) {
            instance = new UpdateManager();
          }
        }
      }
      return instance;
    }

  @Override
  public void onProgress(int progress) {
    // updateCallback is assigned only in statCheckGeneralUpdate, so these forwards rely on that
    // call having come first. A failed update request arrives here from UpdatePresenter.onFailure
    // as progress 103.
    updateCallback.filedUpdate(progress);
  }

  @Override
  public void onSucceed() {
    updateCallback.succeedUpdate();
  }

}
