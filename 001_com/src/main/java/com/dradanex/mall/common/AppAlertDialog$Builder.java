package com.dradanex.mall.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dradanex.mall.R;

public class AppAlertDialog$Builder {
	private Context context;

	private View.OnClickListener primaryListener;
	private View.OnClickListener secondaryListener;
	private AppAlertDialog dialog;
	private String title;
	private String subMessage;
	private String message;
	private String primaryText;
	private String secondaryText;
	private boolean cancelable = false;
	
	public AppAlertDialog$Builder(Context context) {
		this.context = context;
	}
	
	public AppAlertDialog$Builder useSystemWindow() {
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		return this;
	}
	
	public AppAlertDialog$Builder setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public AppAlertDialog$Builder setSubMessage(String subMessage) {
		this.subMessage = subMessage;
		return this;
	}
	
	public AppAlertDialog$Builder setMessage(String message) {
		this.message = message;
		return this;
	}
	
	public AppAlertDialog$Builder setPrimaryButton(String primaryText, View.OnClickListener listener) {
		this.primaryText = primaryText;
		this.primaryListener = new PrimaryDismissListener(this, listener);
		return this;
	}
	
	public AppAlertDialog$Builder setSecondaryButton(String secondaryText, View.OnClickListener listener) {
		this.secondaryText = secondaryText;
		this.secondaryListener = new SecondaryDismissListener(this, listener);
		return this;
	}

	public AppAlertDialog$Builder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public AppAlertDialog$Builder build() {
		dialog = new AppAlertDialog(context);
		dialog.inflateLayout(R.layout.layout_app_two_button_dialog);
		dialog.setTitleText(title);
		dialog.setMessageText(message);
		dialog.setSubMessageText(subMessage);

        if (!TextUtils.isEmpty(primaryText)) {
            dialog.setPrimaryButton(primaryText, primaryListener);
        }

        if (!TextUtils.isEmpty(secondaryText)) {
            dialog.setSecondaryButton(secondaryText, secondaryListener);
        }

		dialog.setCancelable(cancelable);
		return this;
	}
	
	public AppAlertDialog$Builder show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        return this;
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
