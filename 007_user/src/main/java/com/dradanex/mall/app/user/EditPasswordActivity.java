package com.dradanex.mall.app.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.views.TitleBar;

public class EditPasswordActivity extends MallBaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private EditText oldPassword;

	private EditText newPassword;

	private EditText sureNewPassword;

	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);

		// Must run after setContentView: findViewById returns null until the layout is inflated,
		// and setPassWordTitle uses the title bar at once.
		setPassWordTitle();


		oldPassword = (EditText) findViewById(R.id.et_old);
		newPassword = (EditText) findViewById(R.id.et_new);
		sureNewPassword = (EditText) findViewById(R.id.et_new02);
		saveButton = (Button) findViewById(R.id.bt_save);
		saveButton.setOnClickListener(this);
	};

	private void setPassWordTitle() {
		titleBar = (TitleBar) findViewById(R.id.order_wuliu_title_bar);
		titleBar.setTitle("修改密码");
		// Attached here because titleBar is only assigned in this method. Calling addListener any
		// earlier would dereference null.
		addListener();

	}

	private void addListener() {

		titleBar.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:

			break;

		}

	}
}
