/*
 * Binds a phone number to the signed-in account: the user asks for an SMS code or a phone-call
 * code, enters it and submits, with every request going through LoginRequestMgr. mCurrentState
 * drives the flow, and both code buttons are ignored unless it is -1. Each countdown tick saves
 * the state and the countdown's end time to SharedPreferences, so a new instance of the page can
 * resume a running countdown in initTimer. llLayout stays hidden until an SMS countdown ends or a
 * phone-call countdown is resumed.
 */
package com.dradanex.mall.app.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.mall.app.login.presenter.LoginRequestMgr;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.views.LoadingDialog;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.dradanex.mall.lib.utils.widget.time.TimerMar;
import com.dradanex.mall.lib.utils.widget.time.callback.TimerCallback;

/**
 * 用户没有绑定手机号Activity
 */
public class BindPhoneActivity extends MallBaseActivity implements View.OnClickListener, TimerCallback {


    private EditText phoneEt;
    private EditText varET;
    private Button textVarButton;
    private Button submitButton;
    private TextView phoneButton;
    private String mPhoneNum;
    private String mVarNum;
    private TitleBar titleBar;
    /**
     * -1 is idle, 0 means an SMS countdown is running and 1 a phone-call countdown; it is set
     * before the code request is sent.
     */
    private int mCurrentState = -1;
    private LinearLayout llLayout;
    private TimerMar mTimerMar;
    /**
     * Countdown length in ms: 60 s by default, replaced by the remaining time when initTimer
     * resumes, and reset to 60000 when a countdown ends.
     */
    private long mDjsTime = 60000;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        initView();
        initData();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.login_register_title);
        phoneEt = (EditText) findViewById(R.id.register_user_phone_et);
        varET = (EditText) findViewById(R.id.login_yan_zheng_et);
        llLayout = (LinearLayout) findViewById(R.id.ll_jsyzm);
        phoneButton = (TextView) findViewById(R.id.tv_yzms);
        textVarButton = (Button) findViewById(R.id.login_register_get_authcode);
        submitButton = (Button) findViewById(R.id.login_register_sure);
    }

    private void initData() {
        titleBar.setTitle(getString(R.string.login_new_user_bind));
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneActivity.this.finish();
            }
        });
        llLayout.setVisibility(View.GONE);
        textVarButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        initTimer();
    }

    /**
     * Restores a countdown saved by an earlier instance. For example, if the saved end time is
     * 45,000 ms ahead, mDjsTime becomes 45000 and the matching countdown restarts. A remainder of
     * 1000 ms or less, or the -1 marker written by endTimerCallback, leaves the page idle.
     */
    private void initTimer() {
        mCurrentState = (int) SharePreferenceUtils.getParam(Meta.BIND_PAGE_DJS_STATE, -1);
        long hisTime = (long) SharePreferenceUtils.getParam(Meta.BIND_PAGE_DJS, -1l);
        if (hisTime != -1l) {
            long remainingTime = hisTime - System.currentTimeMillis();
            if (remainingTime > 1000) {
                mDjsTime = remainingTime;
                if (mCurrentState == 0) {
                    msgClickVar();
                } else if (mCurrentState == 1) {
                    phoneClickVar();
                    // A phone-call countdown only starts once llLayout is shown, so a resumed one
                    // shows it straight away.
                    llLayout.setVisibility(View.VISIBLE);
                }

            } else {
                mCurrentState = -1;
            }

        } else {
            mCurrentState = -1;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_register_get_authcode:
                // While a countdown of either kind runs, both buttons are ignored, so no second
                // code can be requested until it ends.
                if (mCurrentState == -1) {
                    if (varMsg(true)) {
                        mCurrentState = 0;
                        msgClickVar();
                        // Type 1 requests the SMS code; the phone-call button sends type 2.
                        LoginRequestMgr.getInstance().requestVerifyNum(this, mPhoneNum, 1);
                    }
                }
                break;
            case R.id.tv_yzms:
                if (mCurrentState == -1) {
                    if (varMsg(true)) {
                        mCurrentState = 1;
                        phoneClickVar();
                        LoginRequestMgr.getInstance().requestVerifyNum(this, mPhoneNum, 2);
                    }
                }
                break;
            case R.id.login_register_sure:
                if (varMsg(false)) {
                    // Binding needs the current login token; with none the tap is only logged.
                    if (UserDelegate.getInstance().tokenIsNull()) {
                        Logger.i("不该出现此错误：UserDelegate.getInstance().tokenIsNull()=" + UserDelegate.getInstance().tokenIsNull());
                        return;
                    }
                    showLoadingDialog("绑定中...");
                    // The dialog is handed to LoginRequestMgr along with the phone number and the
                    // code.
                    LoginRequestMgr.getInstance().requestBindPhone(this, mPhoneNum, mVarNum, mLoadingDialog);
                }
                break;

        }
    }

    /**
     * 验证手机号和验证码是否合法
     */
    private boolean varMsg(boolean flag) {
        // A flag of true checks only the phone number, for code requests; false also reads and
        // checks the code for submission. The trimmed values are stored in mPhoneNum and mVarNum,
        // which the requests then read.
        mPhoneNum = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!flag) {
            mVarNum = varET.getText().toString().trim();
            if (TextUtils.isEmpty(mVarNum)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        return true;
    }

    /**
     * 电话验证码不可点击
     */
    private void phoneClickVar() {
        // Both countdowns use the same timer setup with this activity as callback; mCurrentState
        // alone decides which button refTimeCallback labels.
        mTimerMar = new TimerMar(this, 1000, mDjsTime);
        mTimerMar.startCountDown(0, this);
    }

    /**
     * 短信验证码不可点击
     */
    private void msgClickVar() {
        mTimerMar = new TimerMar(this, 1000, mDjsTime);
        mTimerMar.startCountDown(0, this);
    }

    /**
     * Only the seconds value is used. With 45 s left, the active button reads "45s后重新发送" and the
     * saved end time is now plus 45,000 ms, so a restarted page resumes close to where this one
     * stopped.
     */
    @Override
    public void refTimeCallback(long h, long m, long s) {
        if (mCurrentState == 1) {
            yzmTextButtonColor(false, s + "s" + "后重新发送");
            yzmButtonColor(false, "获取验证码");
        } else {
            yzmButtonColor(false, s + "s" + "后重新发送");
            yzmTextButtonColor(false, "点击接收电话验证码");
        }
        SharePreferenceUtils.setParam(Meta.BIND_PAGE_DJS_STATE, mCurrentState);
        SharePreferenceUtils.setParam(Meta.BIND_PAGE_DJS, System.currentTimeMillis() + 1000 * s);
    }

    /**
     * Saves the -1 end marker so initTimer treats the page as idle, and restores both buttons and
     * the 60 s length. The state is written before it is reset to -1, so the stored state keeps
     * the kind of countdown that just ended.
     */
    @Override
    public void endTimerCallback() {
        if (mCurrentState == 0) {
            llLayout.setVisibility(View.VISIBLE);
        }
        yzmTextButtonColor(true, "点击接收电话验证码");
        yzmButtonColor(true, "获取验证码");
        mDjsTime = 60000;
        SharePreferenceUtils.setParam(Meta.BIND_PAGE_DJS_STATE, mCurrentState);
        SharePreferenceUtils.setParam(Meta.BIND_PAGE_DJS, -1l);
        mCurrentState = -1;
    }


    private void yzmTextButtonColor(boolean flag, String msg) {
        if (flag) {
            phoneButton.setText(msg);
            phoneButton.setTextColor(getResources().getColor(R.color.login_blue));
            phoneButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            phoneButton.getPaint().setAntiAlias(true);
        } else {
            phoneButton.setText(msg);
            phoneButton.setTextColor(getResources().getColor(R.color.login_gray));
            // setFlags(0) clears every paint flag, removing the underline and the anti-aliasing
            // set in the enabled branch.
            phoneButton.getPaint().setFlags(0);
        }
    }

    private void yzmButtonColor(boolean flag, String msg) {
        if (flag) {
            textVarButton.setText(msg);
            textVarButton.setBackgroundColor(MyUIUtils.getColor(this, R.color.login_blue));
        } else {
            textVarButton.setText(msg);
            textVarButton.setBackgroundColor(MyUIUtils.getColor(this, R.color.login_gray));
        }
    }

    /**
     * 显示圆圈进度
     */
    public void showLoadingDialog(String str) {
        // Each call creates a new non-cancelable dialog and replaces the reference held in
        // mLoadingDialog.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(str);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    /**
     * 关闭圆圈进度
     */
    public void dismissLoadingDialog() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void stopTimer() {
        if (mTimerMar != null) {
            mTimerMar.stopTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown; the end time saved on its last tick lets the next instance
        // resume it.
        stopTimer();
    }
}
