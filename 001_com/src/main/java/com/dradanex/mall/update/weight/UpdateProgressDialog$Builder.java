package com.dradanex.mall.update.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradanex.mall.R;

/**
 * 负责构建升级对话框对象供外部使用
 */
public class UpdateProgressDialog$Builder {

    private Context context;

    private String message;

    private String title;

    private View.OnClickListener cancelListener;

    private View.OnClickListener confirmListener;

    /**
     * Null until create runs. The progress getters dereference it unchecked, so they need create
     * first.
     */
    UpdateProgressDialog dialog;

    private String progressMessage;

    private String progressTitle;

    public UpdateProgressDialog$Builder(Context context) {
        this.context = context;
    }

    /**
     * Wrapped so a click also swaps the buttons for the progress layout after the given listener
     * runs. A null listener is allowed.
     */
    public UpdateProgressDialog$Builder setConfirmListener(final View.OnClickListener listener) {

        this.confirmListener = new ConfirmClickWrapper(this, listener);
        return this;
    }

    /**
     * @param constraint: 标识当前是否是强制升级，如果为true，则不显示取消按钮
     */
    public UpdateProgressDialog$Builder create(Boolean constraint) {
        // Each create builds a new dialog. Title and message are copied here, so they must be set
        // before this call.
        dialog = new UpdateProgressDialog(context);
        dialog.setContentLayout(R.layout.layout_update_progress);
        dialog.setTitle(this.title);
        dialog.setMessage(this.message);
        // Keeps the bar on the same 0 to 100 scale as the percent values the presenter receives.
        dialog.setMax(100);
        if (constraint) {
            dialog.hideConfirmButton();
        } else {
            dialog.setConfirmListener(this.cancelListener);
        }

        dialog.setCancelListener(this.confirmListener);
        return this;
    }

    public UpdateProgressDialog$Builder setTitle(String title) {
        this.title = title;
        return this;
    }

    public void show() {
        // Calling show again while the dialog is showing does nothing. The focus flags are cleared
        // after show so the window can take focus and the input method.
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.getWindow().setGravity(Gravity.CENTER);
            this.dialog.show();
            this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Wrapped so a click dismisses the dialog after the given listener runs.
     */
    public UpdateProgressDialog$Builder setCancelListener(final View.OnClickListener listener) {
        this.cancelListener = new CancelClickWrapper(this, listener);
        return this;
    }

    public UpdateProgressDialog$Builder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * dismiss当前的对话框
     */
    public void dismiss() {
        // Does nothing before create or once the dialog is already closed.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

    /**
     * 返回对话框内部的进度条引用
     */
    public ProgressBar getProgressBar() {
        return this.dialog.getProgressBar();
    }

    /**
     * 返回百分比显示控件引用
     */
    public TextView getProgressPercentText() {
        return this.dialog.getProgressPercentText();
    }

    /**
     * 返回份数／总数控件引用
     */
    public TextView getProgressCountText() {
        return this.dialog.getProgressCountText();
    }

}
