/*
 * Fetches the latest-version record for this project over the network and hands it to
 * UpdatePresenter2 for the update decision. It also caches share and contact settings from the
 * same reply. start stores the context and UpdateView on the singleton and sends the request,
 * optionally behind a LoadingDialog. The network layer then calls onResponse or onFailure, and
 * both dismiss the dialog. Each start call overwrites the context and view, so a reply is handled
 * with the values from the latest start.
 */
package com.dradanex.mall.update.presenter;

import android.content.Context;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.mall.network.response.UpdateAppResponse;
import com.dradanex.mall.update.entity.UpdateBean;
import com.dradanex.mall.update.weight.LoadingDialog;

import java.util.HashMap;

/**
 * 版本更新对外接口
 */

public class UpdatePresenter implements CallBack {

  private static UpdatePresenter instance;

  private LoadingDialog loadingDialog;

  private Context context;

  private UpdateView view;

  private UpdatePresenter() {

  }

  public static UpdatePresenter getInstance() {
    if (instance == null) {
      synchronized (UpdatePresenter.class) {
        if (instance == null) {
          instance = new UpdatePresenter();
        }
      }
    }
    return instance;
  }

  /**
   * 获取数据后的处理
   */
  private void handleUpdateData(UpdateAppResponse.DataEntity updateData) {
      UpdateBean data = new UpdateBean();
      data.setContent(updateData.getContent());
      data.setVersion(updateData.getVersion());
      data.setUpdateUrl(updateData.getUpdateUrl());
      data.setConstraint(updateData.getConstraint());
      data.setMinVersion(updateData.getMinVersion());
      data.setPackgeMd5(updateData.getPackgeMd5());
      data.setVersonCode(updateData.getVersionCode());
      data.setMinVersonCode(updateData.getMinVersionCode());


      UpdatePresenter2 presenter = UpdatePresenter2.getInstance();
      // init is called before checkUpdate, passing on the context and view stored by start.
      presenter.init(context, view);
      presenter.checkUpdate(data);

      //缓存分享信息
      SharePreferenceUtils.getAppConfig(context);
      // Each share field is cached only when CommonUtils.isNotNull accepts it, so an absent value
      // keeps whatever was stored earlier. share_img alone is removed when absent.
      if (updateData.getShareConfig() != null) {
          if (CommonUtils.isNotNull(updateData.getShareConfig().getShare_url())) {
              SharePreferenceUtils.setParam("share_url", updateData.getShareConfig().getShare_url());
          }
          //缓存客服电话
          if (CommonUtils.isNotNull(updateData.getShareConfig().getTel())) {
              SharePreferenceUtils.setParam("tel", updateData.getShareConfig().getTel());
          }

          //缓存share title
          if (CommonUtils.isNotNull(updateData.getShareConfig().getShare_title())) {
              SharePreferenceUtils.setParam("share_title", updateData.getShareConfig().getShare_title());
          }
          //缓存share desc
          if (CommonUtils.isNotNull(updateData.getShareConfig().getShare_desc())) {
              SharePreferenceUtils.setParam("share_desc", updateData.getShareConfig().getShare_desc());
          }
          //缓存share img
          if (CommonUtils.isNotNull(updateData.getShareConfig().getShare_img())) {
              SharePreferenceUtils.setParam("share_img", updateData.getShareConfig().getShare_img());
          }else {
              SharePreferenceUtils.remove("share_img");
          }

      }
  }

  /**
   * 网络访问数据
   */
  private void requestUpdateInfo(boolean showProgress) {
    if(showProgress) {
      // Kept in a field so whichever callback arrives can dismiss it.
      loadingDialog = LoadingDialog.create(context, false);
      loadingDialog.show();
    }
    HashMap<String, String> params = new HashMap<>();
    // The only query parameter is the project name; this object is passed as the CallBack.
    params.put("project", Meta.PARAMS_PROJECT_NAME);
    NetworkDelegate.getInstance()
        .get(UpdateAppResponse.class, "https://update.example/app/appProject/getNewVersion", params, this);
  }

  /**
   * 开始检查更新
   */
  public void start(Context context, UpdateView view , boolean showProgress) {
    this.context = context;
    this.view = view;
    requestUpdateInfo(showProgress);
  }

  public void handleResponse(UpdateAppResponse response) {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    // Only ret == 1 with non-null data leads to an update check. ret == 1 with null data does
    // nothing, and any other ret is logged with the error message.
    if (response.getRet() == 1) {
      if (response.getData() != null) {
          handleUpdateData(response.getData());
      }
    } else {
        Logger.w("更新APP接口访问成功，但是没有数据返回：" +response.getError().getMsg());
    }
  }

  @Override
  public void onFailure(Exception e) {
    //隐藏加载进度对话框
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    Logger.e("更新APP接口访问失败："+e.toString());
    // Reports the failure through onProgress with 103. view is whatever start last stored, so
    // start must have run first.
    view.onProgress(103);
  }

  @Override
  public void onResponse(Object o) {
    // Casts without checking, relying on the request having been made with
    // UpdateAppResponse.class.
    handleResponse((UpdateAppResponse) o);
  }

}
