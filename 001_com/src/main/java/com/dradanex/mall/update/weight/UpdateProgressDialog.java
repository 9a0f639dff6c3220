package com.dradanex.mall.update.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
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

    private Button cancelButton;

    private Button confirmButton;

    private View contentView;

    private LinearLayout contentLayout;

    private LinearLayout buttonLayout;

    private RelativeLayout progressLayout;

    private TextView progressPercentText;

    private TextView progressCountText;


    /**
     * Back press and outside touches never close it. Only the builder's dismiss does.
     */
    UpdateProgressDialog(Context context) {
        super(context, R.style.update_dialog);
        this.context = context;
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Every view field stays null until this runs, so the setters below throw NullPointerException
     * if called before setContentLayout.
     */
    private void bindViews() {
        progressBar = (ProgressBar) contentView.findViewById(R.id.update_dialog_progressbar);
        messageText = (TextView) contentView.findViewById(R.id.update_dialog_message);
        titleText = (TextView) contentView.findViewById(R.id.update_dialog_title);
        titleText = (TextView) contentView.findViewById(R.id.update_dialog_title);
        titleText = (TextView) contentView.findViewById(R.id.update_dialog_title);
        confirmButton = (Button) contentView.findViewById(R.id.update_dialog_ok);
        cancelButton = (Button) contentView.findViewById(R.id.update_dialog_cancel);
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
        // The layout must contain every id bindViews looks up. A missing one leaves its field
        // null, and the matching setter then fails.
        contentView = View.inflate(context, layoutResId, null);
        super.setContentView(contentView);
        bindViews();
    }

    /**
     * 设置确认按钮的回调监听
     *
     * @param v
     */
    void setConfirmListener(View.OnClickListener v) {
        this.confirmButton.setOnClickListener(v);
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
        // The builder sets 100 here, matching the 0 to 100 values the presenter posts.
        this.progressBar.setMax(max);
    }

    /**
     * 取消按钮的监听
     *
     * @param v
     */
    void setCancelListener(View.OnClickListener v) {
        this.cancelButton.setOnClickListener(v);
    }

    /**
     * 取得确认键的引用
     */
    private Button getConfirmButton() {
        return this.confirmButton;
    }

    /**
     * 取得取消键的引用
     */
    private Button getCancelButton() {
        return this.cancelButton;
    }

    /**
     * 对话框转换到显示进度条时，隐藏不必要的按钮
     */
    final void hideButtons() {
        // GONE removes the whole button row from layout, so the progress layout can take its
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
    final void hideConfirmButton() {
        // INVISIBLE keeps the button's space in the row, so the other button does not shift.
        this.confirmButton.setVisibility(View.INVISIBLE);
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

}
