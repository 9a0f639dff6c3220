/*
 * Lets the user change their password, or set one for the first time, and sends it to the server.
 * onCreate binds the three fields and the save button, then reads the "from" extra to choose the
 * mode. In first-set mode it changes the title and hides the old-password row. A click on the save
 * button runs save(), which checks the length and the confirmation locally before a form POST. The
 * callback closes the screen only when the server reports ret 1.
 */
package com.dradanex.mall.app.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.app.user.network.response.LoginChangePwdResponse;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.views.TitleBar;

import java.util.HashMap;

public class EditPasswordActivity extends MallBaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private EditText oldPassword;

	private EditText newPassword;

	private EditText sureNewPassword;

	private Button saveButton;

	/**
	 * Extra "from": "0" sets the first password (no old one is asked), "1" changes it.
	 */
	private boolean setFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		// setPassWordTitle must run before the "from" check below, because that check uses
		// titleBar, which is only assigned inside it.
		setPassWordTitle();


		oldPassword = (EditText) findViewById(R.id.change_original_pwd_et);
		newPassword = (EditText) findViewById(R.id.change_new_pwd_et);
		sureNewPassword = (EditText) findViewById(R.id.change_confirm_pwd_et);
		saveButton = (Button) findViewById(R.id.change_pwd_commit);
		saveButton.setOnClickListener(this);
		// Any value other than exactly "0", including a missing extra (null), leaves the screen in
		// change mode.
		setFirst = "0".equals(getIntent().getStringExtra("from"));
		if (setFirst) {
			titleBar.setTitle(getString(R.string.setting_pwd));
			// Hiding the row only removes the old-password input from view; save() separately
			// leaves old_password out of the request in this mode.
			findViewById(R.id.ll_ymm).setVisibility(View.GONE);
		}
	}

	private void setPassWordTitle() {
		titleBar = (TitleBar) findViewById(R.id.change_title_bar);
		titleBar.setTitle("修改密码");
		addListener();

	}

	private void addListener() {

		titleBar.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pwd_commit:
			save();

			break;

		}

	}

	/**
	 * The new password twice (6-16 characters), and the old one unless it is set for the first
	 * time. The server answers with a new token, which UserMgr keeps.
	 */
	private void save() {
		String password = newPassword.getText().toString();
		// Length is counted in chars: 5 fails, 6 and 16 pass, 17 fails.
		if (password.length() < 6 || password.length() > 16) {
			MyUIUtils.makeToast(this, getString(R.string.modify_new_pwd));
			return;
		}
		if (!password.equals(sureNewPassword.getText().toString())) {
			MyUIUtils.makeToast(this, "两次输入的密码不一致");
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("password", password);
		if (!setFirst) {
			// The old password is sent as typed, even when empty, with no local check.
			params.put("old_password", oldPassword.getText().toString());
		}
		NetworkDelegate.getInstance().formPost(LoginChangePwdResponse.class, ApiParams.changePassword, params, new CallBack<LoginChangePwdResponse>() {
			@Override
			public void onResponse(LoginChangePwdResponse response) {
				// ret 1 is the only success. Any other ret shows the server's message. If no error
				// object came back, nothing is shown and the screen stays open.
				if (response.getRet() == 1) {
					MyUIUtils.makeToast(EditPasswordActivity.this, getString(R.string.user_change_new_success));
					finish();
				} else if (response.getError() != null) {
					MyUIUtils.makeToast(EditPasswordActivity.this, response.getError().getMsg());
				}
			}

			@Override
			public void onFailure(Exception e) {
				// Every transport failure gets the same generic no-network toast, whatever the
				// exception.
				MyUIUtils.makeToast(EditPasswordActivity.this, getString(R.string.lib_common_no_net));
			}
		});
	}
}
