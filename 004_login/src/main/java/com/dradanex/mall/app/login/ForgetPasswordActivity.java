/*
 * Lets a user reset a password by phone: it asks the server for an SMS code or a voice-call code,
 * counts down before another code can be requested, and posts the new password together with the
 * code. currentState ties the pieces together: -1 means idle, 0 means an SMS countdown on the
 * get-code button, and 1 means a voice-call countdown on the text link. onClick only starts a
 * request from -1, and endTimerCallback returns the state to -1. Every tick saves the state and
 * the absolute end time to shared preferences, so initTimerHis can resume a countdown when the
 * screen is reopened. sure() checks the three fields and submits them through NetworkMgr.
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
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkMgr;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.mall.app.login.network.ApiParams;
import com.dradanex.mall.app.login.network.response.ChangePasswordResponse;
import com.dradanex.mall.app.login.presenter.LoginRequestMgr;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.dradanex.mall.lib.utils.widget.time.TimerMar;
import com.dradanex.mall.lib.utils.widget.time.callback.TimerCallback;

import java.util.HashMap;

/**
 * Desc:    忘记密码界面
 *
 */
public class ForgetPasswordActivity extends MallBaseActivity implements View.OnClickListener, TimerCallback {

    private TitleBar mTitleBar;
    private Button mGetRegisterBtn;
    private Button mSureBtn;
    private EditText mPhoneEt;
    private EditText mAuthCodeEt;
    private EditText mPwdEt;
    /**
     * Built anew by msgClickVar or phoneClickVar for each countdown, so stopTimer only reaches the
     * most recent one.
     */
    private TimerMar mTimerMar;
    /**
     * Countdown length in milliseconds for the next timer. It is shortened to the leftover time
     * when a saved countdown is restored, and set back to 60000 when a countdown ends.
     */
    private long mDjsTime = 60000;

    /**
     * Text link that requests the voice-call code with request type 2. Its countdown text and
     * colour are set by yzmTextButtonColor.
     */
    private TextView verPhoneButton;
    /**
     * Hidden at start. It is shown once an SMS countdown ends, or when a saved voice-call
     * countdown is restored.
     */
    private LinearLayout verLayout;

    /**
     * -1 is idle, 0 is an SMS countdown running and 1 is a voice-call countdown running. Both code
     * controls check it in onClick.
     */
    private int currentState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        initView();
        addListener();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.login_register_title);
        mTitleBar.setTitle(getString(R.string.login_forget_pwd));
        mSureBtn = (Button) findViewById(R.id.login_register_sure);
        mGetRegisterBtn = (Button) findViewById(R.id.login_register_get_authcode);
        mSureBtn.setOnClickListener(this);
        mGetRegisterBtn.setOnClickListener(this);
        mPhoneEt = (EditText) findViewById(R.id.register_user_phone_et);
        mAuthCodeEt = (EditText) findViewById(R.id.login_yan_zheng_et);
        mPwdEt = (EditText) findViewById(R.id.login_register_pwd_et);
        verPhoneButton = (TextView) findViewById(R.id.tv_yzms);
        verLayout = (LinearLayout) findViewById(R.id.ll_jsyzm);
        verLayout.setVisibility(View.GONE);
        // Must run after the buttons and verLayout are bound, because restoring a countdown
        // changes their text and visibility.
        initTimerHis();
    }

    //恢复上次未结束的倒计时
    private void initTimerHis() {
        currentState = (int) SharePreferenceUtils.getParam(Meta.FIND_PAGE_DJS_STATE, -1);
        long hisTime = (long) SharePreferenceUtils.getParam(Meta.FIND_PAGE_DJS, -1L);
        Logger.i("currentState====" + currentState + "---hisTime=" + hisTime);
        // Example: a tick at time T with 45 s left stored T+45000. Reopening at T+10000 gives
        // 35000 ms remaining, which becomes the new timer length. With 1000 ms or less left, or
        // nothing stored, the screen starts idle.
        if (hisTime != -1) {
            long remainingTime = hisTime - System.currentTimeMillis();
            if (remainingTime > 1000) {
                mDjsTime = remainingTime;
                // currentState is cleared first because msgClickVar and phoneClickVar only start a
                // timer from -1.
                if (currentState == 0) {
                    currentState = -1;
                    msgClickVar();
                } else if (currentState == 1) {
                    currentState = -1;
                    phoneClickVar();
                    verLayout.setVisibility(View.VISIBLE);
                }
            } else {
                currentState = -1;
            }
        } else {
            currentState = -1;
        }
    }

    private void addListener() {
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        verPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register_get_authcode:
                // Taps during a running countdown of either kind are ignored, since any state
                // other than -1 skips the request.
                if (currentState == -1) {
                    String phoness = mPhoneEt.getText().toString().trim();
                    if (TextUtils.isEmpty(phoness)) {
                        Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        // The countdown starts before the request is sent, so further taps are
                        // ignored even if the request fails.
                        msgClickVar();
                        // Type 1 asks for the SMS code, while the voice-call branch below passes
                        // 2.
                        LoginRequestMgr.getInstance().requestVerifyNum(this, phoness, 1);
                    }
                }
                break;
            case R.id.tv_yzms:
                if (currentState == -1) {
                    String phone = mPhoneEt.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        phoneClickVar();
                        LoginRequestMgr.getInstance().requestVerifyNum(this, phone, 2);
                    }
                }
                break;
            case R.id.login_register_sure:
                sure();
                break;

            default:
                break;
        }
    }

    /**
     * Checks the fields in the order code, phone, new password, and stops at the first empty one
     * with its own toast.
     */
    private void sure() {
        String verifyCodeStr = mAuthCodeEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String newPwdStr = mPwdEt.getText().toString().trim();

        if (CommonUtils.isNull(verifyCodeStr)) {
            Toast.makeText(getContext(), getString(R.string.login_verify_not_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (CommonUtils.isNull(phone)) {
            Toast.makeText(getContext(), getString(R.string.login_phone_not_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (CommonUtils.isNull(newPwdStr)) {
            Toast.makeText(getContext(), getString(R.string.login_new_pwd_not_null), Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("new_pwd", newPwdStr);
        param.put("phone", phone);
        param.put("verify_code", verifyCodeStr);
        NetworkMgr.getInstance().formPost(ChangePasswordResponse.class, ApiParams.changePwdWithPhone, param, new CallBack<ChangePasswordResponse>() {
            @Override
            public void onResponse(ChangePasswordResponse response) {
                // ret 0 shows the server's error message and keeps the screen open. ret 1 means
                // the password changed and closes the screen. Any other ret value does nothing.
                if (response.getRet() == 0) {
                    Toast.makeText(ForgetPasswordActivity.this.getContext(), response.getError().getMsg(), Toast.LENGTH_SHORT).show();
                } else if (response.getRet() == 1) {
                    Toast.makeText(ForgetPasswordActivity.this.getContext(), getString(R.string.login_change_success), Toast.LENGTH_SHORT).show();
                    ForgetPasswordActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // A transport failure shows the common no-network text rather than a server
                // message.
                Toast.makeText(ForgetPasswordActivity.this.getContext(), getString(R.string.lib_common_no_net), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Starts the voice-call countdown (state 1) using mDjsTime, which may hold a restored
     * remainder. It does nothing if a countdown is already running.
     */
    private void phoneClickVar() {
        if (currentState == -1) {
            currentState = 1;
            mTimerMar = new TimerMar(this, 1000, mDjsTime);
            mTimerMar.startCountDown(0, this);
        }
    }

    /**
     * Same as phoneClickVar, but for the SMS countdown (state 0).
     */
    private void msgClickVar() {
        if (currentState == -1) {
            currentState = 0;
            mTimerMar = new TimerMar(this, 1000, mDjsTime);
            mTimerMar.startCountDown(0, this);
        }
    }

    /**
     * On each tick, the control for the running channel shows the seconds left, and the other
     * control is greyed out with its normal label. The state and an end time of now plus s seconds
     * are then saved so initTimerHis can resume the countdown. h and m are not used.
     */
    @Override
    public void refTimeCallback(long h, long m, long s) {
        if (currentState == 1) {
            yzmTextButtonColor(false, s + "s后重新发送");
            yzmButtonColor(false, "获取验证码");
        } else {
            yzmButtonColor(false, s + "s后重新发送");
            yzmTextButtonColor(false, "点击接收电话验证码");
        }
        SharePreferenceUtils.setParam(Meta.FIND_PAGE_DJS_STATE, currentState);
        SharePreferenceUtils.setParam(Meta.FIND_PAGE_DJS, System.currentTimeMillis() + 1000 * s);
    }

    /**
     * Brings both controls back to their active look and resets the timer length. It stores -1 as
     * the end time so a later initTimerHis starts idle. The state is written before it is reset to
     * -1.
     */
    @Override
    public void endTimerCallback() {
        //短信
        if (currentState == 0) {
            verLayout.setVisibility(View.VISIBLE);
        }
        yzmTextButtonColor(true, "点击接收电话验证码");
        yzmButtonColor(true, "获取验证码");

        mDjsTime = 60000;
        SharePreferenceUtils.setParam(Meta.FIND_PAGE_DJS_STATE, currentState);
        SharePreferenceUtils.setParam(Meta.FIND_PAGE_DJS, -1L);
        currentState = -1;
    }


    /**
     * When flag is true, the link is styled as active: blue and underlined. When false, it is grey
     * with the underline removed, which is the look used while a countdown runs.
     */
    private void yzmTextButtonColor(boolean flag, String msg) {
        if (flag) {
            verPhoneButton.setText(msg);
            verPhoneButton.setTextColor(getResources().getColor(R.color.login_blue));
            verPhoneButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //验证码按钮添加下划线
            verPhoneButton.getPaint().setAntiAlias(true);//抗锯齿

        } else {
            verPhoneButton.setText(msg);
            verPhoneButton.setTextColor(getResources().getColor(R.color.login_gray));
            //取消下划线
            verPhoneButton.getPaint().setFlags(0);
        }

    }

    /**
     * When flag is true, the button gets the theme background; when false, it gets a grey
     * background during a countdown.
     */
    private void yzmButtonColor(boolean flag, String msg) {
        if (flag) {
            mGetRegisterBtn.setText(msg);
            mGetRegisterBtn.setBackgroundColor(MyUIUtils.getColor(this, com.dradanex.mall.lib.utils.R.color.main_default_theme));
        } else {
            mGetRegisterBtn.setText(msg);
            mGetRegisterBtn.setBackgroundColor(MyUIUtils.getColor(this, R.color.login_gray));
        }
    }

    private void stopTimer() {
        if (mTimerMar != null) {
            mTimerMar.stopTimer();
        }
    }

    /**
     * Only the latest timer is stopped. The saved end time stays in preferences, so the countdown
     * resumes when the screen is opened again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }
}
