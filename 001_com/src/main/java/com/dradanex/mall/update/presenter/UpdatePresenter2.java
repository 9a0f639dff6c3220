/*
 * Drives the in-app update flow through one shared instance. init stores the context, callback and
 * installed version code, and checkUpdate then reports 103 (no network or Wi-Fi), reports 104 (no
 * newer version) or shows the update dialog. Confirming starts UpdateDownloadService, and
 * onProgress posts each value to the main thread until exactly 100 arrives, which dismisses the
 * dialog and calls onSucceed. Cancel and onError both end in dismissAndNotify with a failure code.
 * init must run before checkUpdate, because the context and localVersionCode are read there.
 */
package com.dradanex.mall.update.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.update.UpdateUtils;
import com.dradanex.mall.update.entity.UpdateBean;
import com.dradanex.mall.update.view.ProgressListener;
import com.dradanex.mall.update.weight.UpdateProgressDialog;

public class UpdatePresenter2 implements ProgressListener {

    private Context context;

    private Handler handler;

    private String localVersionCode;

    private UpdateView callback;

    UpdateProgressDialog.Builder dialogBuilder;

    TextView progressPercentText;

    TextView progressCountText;

    ProgressBar progressBar;


    private static UpdatePresenter2 instance;

    private UpdatePresenter2() {
    }

    /**
     * 返回实例
     */
    public static UpdatePresenter2 getInstance() {
        // Double-checked creation: the inner check stops a second instance when two threads pass
        // the outer check together.
        if (instance == null) {
            synchronized (UpdatePresenter2.class) {
                if (instance == null) {
                    instance = new UpdatePresenter2();
                }
            }
        }
        return instance;
    }


    void startDownloadService(String url, String versionName) {
        // Uses the context from init, so calling this before init fails. The installed version
        // code travels in the "versionNameold" extra.
        Intent i = new Intent(context, UpdateDownloadService.class);
        i.putExtra("url", url);
        i.putExtra("versionName", versionName);
        i.putExtra("versionNameold",localVersionCode);
        context.startService(i);
    }

    /**
     * 处理结束更新流程，显示回调迭代
     *
     * @param normal:升级模块运行是成功的标识
     * @param statusCode：升级时若进行到最后，标识升级结果的状态标识，与normal无关
     */
    void dismissAndNotify(boolean normal, int statusCode) {
        // dialogBuilder is still null when no dialog was ever shown, for example on the 103 and
        // 104 paths of checkUpdate.
        if (dialogBuilder != null) {
            dialogBuilder.dismiss();
        }
        if (callback != null) {
            // Failures and cancels reuse callback.onProgress to carry the status code; for
            // example, cancel delivers 105.
            if (normal) {
                callback.onSucceed();
            } else {
                callback.onProgress(statusCode);
            }
        }
    }

    /**
     * 展示升级信息对话框
     *
     * @param updateBean
     */
    private void showUpdateDialog(UpdateBean updateBean) {
        dialogBuilder = new UpdateProgressDialog.Builder(context);
        dialogBuilder.setMessage("更新版本：" + updateBean.getVersion());
        // Semicolons in the content become line breaks, so "a;b" shows as two lines in the title
        // view.
        String vname = updateBean.getContent().replace(";", "\n");
        dialogBuilder.setTitle(vname);
        // Forced when constraint is "1" or the minimum version code is above the installed one.
        boolean constraint = "1".equals(updateBean.getConstraint()) || UpdateUtils.isVersionGreater(updateBean.getMinVersonCode(), localVersionCode);

        //取消监听
        dialogBuilder.setCancelListener(new CancelClickListener(this));
        //点击升级
        dialogBuilder.setConfirmListener(new ConfirmClickListener(this, updateBean));
        //构建并显示对话框，强制升级时不显示取消按钮
        dialogBuilder.create(constraint).show();
    }

    /**
     * 升级进度条更新实现方法
     *
     * @param percent：进度值
     */
    @Override
    public void onProgress(int percent) {
        // Until the confirm handler has copied the widgets, progress values are dropped without
        // notice.
        if (dialogBuilder == null || progressBar == null
                || progressPercentText == null || progressCountText == null) {
            return;
        }
        if (percent != 100) {
            // Progress may arrive off the UI thread, so each value is posted to the main looper. A
            // fresh Handler is created on every call.
            handler = new Handler(context.getMainLooper());
            handler.post(new ProgressUpdater(this, percent));
        } else {
            // Only exactly 100 ends the flow as success. The -1 is never delivered, because normal
            // is true.
            dismissAndNotify(true, -1);
        }
    }

    public void init(Context context, UpdateView view) {
        this.context = context;
        this.callback = view;

        // Read once here and compared later against the bean's version codes in checkUpdate and
        // showUpdateDialog.
        localVersionCode = UpdateUtils.getVersionCode(context);
        Logger.w("localVersonCode=" + localVersionCode);
    }

    /**
     * 检查升级流程开始点
     *
     * @param updateBean
     */
    public void checkUpdate(UpdateBean updateBean) {
        // A null bean returns without notifying the callback.
        if (updateBean == null) return;

        Logger.w("updateBean=" + updateBean);
        // Status 103 is reported only when both the network check and the Wi-Fi check fail.
        if (!UpdateUtils.isNetworkConnected(context) && !UpdateUtils.isWifiConnected(context)) {
            dismissAndNotify(false, 103);
        } else if (!UpdateUtils.isVersionGreater(updateBean.getVersonCode(), localVersionCode)) {
            // An equal version code also counts as "not greater" and yields 104.
            dismissAndNotify(false, 104);
        } else {
            showUpdateDialog(updateBean);
        }
    }

    @Override
    public void onError(int statusCode) {
        // Download errors pass their status code straight through to the callback.
        dismissAndNotify(false, statusCode);
    }


}
