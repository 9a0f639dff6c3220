/*
 * Update prompt dialog that can switch into a progress view. Builder collects the title, the
 * message and wrapped click listeners. create then inflates the layout, binds the views, fills in
 * the text, sets the maximum to 100 and either hides cancel for a forced update or attaches the
 * cancel listener. show centers and displays the dialog; afterwards the wrappers hide the buttons
 * and reveal the progress on confirm, or dismiss on cancel. Builder setters must run before
 * create, which copies their values once. The progress getters need create to have run.
 */
package com.dradanex.mall.update.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradanex.mall.R;

/**
 * 作为类内封装的升级对话框，多提供一个进度条，供升级更新过程中显示进度用
 * <p/>
 * 应用的Activity中不需（也不该）引用该类
 */
public class UpdateProgressDialog extends Dialog {

    private Context context;

    private ProgressBar progressBar;

    private TextView messageText;

    private TextView titleText;

    private Button confirmButton;

    private Button cancelButton;

    private View contentView;

    private LinearLayout contentLayout;

    private LinearLayout buttonLayout;

    private RelativeLayout progressLayout;

    private TextView progressPercentText;

    private TextView progressCountText;


    /**
     * Back presses and outside touches cannot close this dialog, so it closes only through the
     * buttons or Builder.dismiss.
     */
    UpdateProgressDialog(Context context) {
        super(context, R.style.update_dialog);
        this.context = context;
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        progressBar = (ProgressBar) contentView.findViewById(R.id.update_dialog_progressbar);
        messageText = (TextView) contentView.findViewById(R.id.update_dialog_message);
        titleText = (TextView) contentView.findViewById(R.id.update_dialog_title);
        cancelButton = (Button) contentView.findViewById(R.id.update_dialog_ok);
        confirmButton = (Button) contentView.findViewById(R.id.update_dialog_cancel);
        progressLayout = (RelativeLayout) contentView.findViewById(R.id.update_dialog_progress_layout);
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.update_dialog_button_layout);
        progressPercentText = (TextView) contentView.findViewById(R.id.update_dialog_progress_percent);
        progressCountText = (TextView) contentView.findViewById(R.id.update_dialog_progress_count);
    }

    /**
     * 设置对话框的展示内容布局
     *
     * @param layoutResId：布局ID，必须是含有进度条和确认按钮的布局
     */
    void setContentLayout(int layoutResId) {
        // bindViews must follow inflation. Every setter and toggle below dereferences the bound
        // views and throws NullPointerException if called before this.
        contentView = View.inflate(context, layoutResId, null);
        super.setContentView(contentView);
        bindViews();
    }

    /**
     * 取消按钮的监听
     *
     * @param v
     */
    void setCancelListener(View.OnClickListener v) {
        this.cancelButton.setOnClickListener(v);
    }

    void setTitle(String title) {
        this.titleText.setText(title);
    }

    /**
     * 设置提示信息的显示文本
     *
     * @param message
     */
    void setMessage(String message) {
        this.messageText.setText(message);
    }

    /**
     * 取得进度条的引用
     */
    final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    /**
     * 配置进度条的上限
     *
     * @param max：进度条上限
     */
    void setMax(int max) {
        this.progressBar.setMax(max);
    }

    /**
     * 设置确认按钮的回调监听
     *
     * @param v
     */
    void setConfirmListener(View.OnClickListener v) {
        this.confirmButton.setOnClickListener(v);
    }

    /**
     * 取得取消键的引用
     */
    private Button getCancelButton() {
        return this.cancelButton;
    }

    /**
     * 取得确认键的引用
     */
    private Button getConfirmButton() {
        return this.confirmButton;
    }

    /**
     * 对话框转换到显示进度条时，隐藏不必要的按钮
     */
    final void hideButtons() {
        // GONE removes the whole button row from the layout, so the progress layout can take its
        // place.
        this.buttonLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * 显示出进度条的布局
     */
    final void showProgressLayout() {
        this.progressLayout.setVisibility(RelativeLayout.VISIBLE);
    }

    /**
     * 强制更新时，隐藏掉取消键
     */
    final void hideCancelButton() {
        // INVISIBLE keeps the button's space in the row, unlike the GONE used for the whole row in
        // hideButtons.
        this.cancelButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 进度条的百分比显示控件
     */
    final TextView getProgressPercentText() {
        return this.progressPercentText;
    }

    /**
     * 进度条的份数／总数显示控件
     */
    final TextView getProgressCountText() {
        return this.progressCountText;
    }

    /**
     * 负责构建升级对话框对象供外部使用
     */
    public static class Builder {

        private Context context;

        private String message;

        private String title;

        private View.OnClickListener cancelListener;

        private View.OnClickListener confirmListener;

        UpdateProgressDialog dialog;

        private String progressMessage;

        private String progressTitle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmListener(final View.OnClickListener listener) {

            // The listener is wrapped at set time and is read only inside create, so a call made
            // after create does not reach the built dialog.
            this.confirmListener = new ConfirmClickWrapper(this, listener);
            return this;
        }

        /**
         * @param constraint: 标识当前是否是强制升级，如果为true，则不显示取消按钮
         */
        public Builder create(Boolean constraint) {
            // Each call builds a new dialog and replaces the field, so an earlier dialog can no
            // longer be reached by dismiss or the getters.
            dialog = new UpdateProgressDialog(context);
            dialog.setContentLayout(R.layout.layout_update_progress);
            dialog.setTitle(this.title);
            dialog.setMessage(this.message);
            dialog.setMax(100);
            // constraint is a boxed Boolean, so null throws on unboxing. When it is true, the
            // cancel listener is never attached.
            if (constraint) {
                dialog.hideCancelButton();
            } else {
                dialog.setCancelListener(this.cancelListener);
            }

            dialog.setConfirmListener(this.confirmListener);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void show() {
            // Does nothing before create or while the dialog is already showing.
            if (this.dialog != null && !this.dialog.isShowing()) {
                this.dialog.getWindow().setGravity(Gravity.CENTER);
                this.dialog.show();
                // Clears the not-focusable and alt-focusable-IM flags after showing, then asks for
                // the soft input to be visible.
                this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }

        public Builder setCancelListener(final View.OnClickListener listener) {
            this.cancelListener = new CancelClickWrapper(this, listener);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * dismiss当前的对话框
         */
        public void dismiss() {
            // Only a dialog that is showing is dismissed, so the repeated calls from the cancel
            // wrapper and the presenter do nothing the second time.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

        }

        /**
         * 返回对话框内部的进度条引用
         */
        public ProgressBar getProgressBar() {
            // These getters dereference dialog and throw NullPointerException before create has
            // run.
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
}
