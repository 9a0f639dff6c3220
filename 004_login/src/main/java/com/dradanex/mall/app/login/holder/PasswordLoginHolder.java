/*
 * Builds the password-login form. initView inflates the layout, finds the phone and password
 * fields, their clear icons, the field label and the forgot-password link, passes the inputs and
 * icons to addListener, and then labels the field and wires the link. Callers read the typed
 * values through getPhoneNum and getPWDNum. Tapping the link starts ForgetPasswordActivity from
 * the host activity.
 */
package com.dradanex.mall.app.login.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.login.ForgetPasswordActivity;
import com.dradanex.mall.app.login.R;

/**
 * 密码登陆Holder
 */

public class PasswordLoginHolder extends BaseHolder implements View.OnClickListener {
    private EditText phoneText;
    private EditText pwdText;
    private ImageView phoneim;
    private ImageView pwdIm;
    private TextView findpwd;
    private TextView pwdBQ;

    public PasswordLoginHolder(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected View initView() {
        View view = MyUIUtils.inflate(mActivity, R.layout.holder_pwd_layout);
        phoneText = (EditText) view.findViewById(R.id.login_user_phone_et);
        pwdText = (EditText) view.findViewById(R.id.login_pwd_phone_et);
        phoneim = (ImageView) view.findViewById(R.id.login_user_cancle);
        pwdIm = (ImageView) view.findViewById(R.id.login_pwd_cancle);
        findpwd = (TextView) view.findViewById(R.id.login_forget_pwd_tv);
        pwdBQ = (TextView) view.findViewById(R.id.login_pwd_phone_tv);
        addListener(phoneText, pwdText, phoneim, pwdIm);
        // Runs only after every findViewById above, because it uses pwdBQ and findpwd.
        initData();
        return view;
    }

    private void initData() {
        pwdBQ.setText("密码");
        findpwd.setOnClickListener(this);
    }

    @Override
    public void refreshView() {

    }

    public String getPhoneNum() {
        // Trimmed text, so a blank or space-only field gives an empty string rather than null.
        return phoneText.getText().toString().trim();
    }

    public String getPWDNum() {
        return pwdText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Only findpwd gets this listener, and the id check keeps any other view from opening the
        // reset screen.
        if (v.getId() == R.id.login_forget_pwd_tv) {
            Intent intent = new Intent(mActivity, ForgetPasswordActivity.class);
            mActivity.startActivity(intent);
        }
    }
}
