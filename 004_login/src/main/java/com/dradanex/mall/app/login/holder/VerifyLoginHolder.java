/*
 * Builds the verification-code login form and runs a resumable countdown for the two send-code
 * buttons. A tap on either button asks LoginRequestMgr for a code (type 1 or 2) and starts a
 * TimerMar, with mCurrentState recording which button started it. Every tick updates both buttons
 * and saves the state and the absolute end time to preferences. initData reads those values back,
 * so reopening the page within the countdown resumes it with the remaining time. endTimerCallback
 * re-enables both buttons and clears the saved values.
 */
package com.dradanex.mall.app.login.holder;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.lib.utils.ToastUtils;
import com.dradanex.mall.app.login.R;
import com.dradanex.mall.app.login.presenter.LoginRequestMgr;
import com.dradanex.mall.lib.utils.widget.time.TimerMar;
import com.dradanex.mall.lib.utils.widget.time.callback.TimerCallback;

/**
 * 验证码登录Holder
 */

public class VerifyLoginHolder extends BaseHolder implements View.OnClickListener, TimerCallback {
    private EditText phoneText;
    private EditText verifyText;
    private ImageView phoneim;
    private ImageView verifyIm;
    private TextView pwdBQ;
    /**
     * Countdown length in ms. It starts at 60000, is replaced by the remaining time when a saved
     * countdown is restored, and is set back to 60000 when a countdown ends.
     */
    private long mDjsTime = 60 * 1000;

    private TimerMar mTimerMar;

    private TextView verButton;
    private TextView verPhoneButton;
    /**
     * Both click paths return early unless this is 0, so a new code cannot be requested while a
     * countdown runs.
     */
    private int mCurrentState;
    private LinearLayout verLayout;

    public VerifyLoginHolder(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected View initView() {
        View view = MyUIUtils.inflate(mActivity, R.layout.holder_verily_layout);
        phoneText = (EditText) view.findViewById(R.id.login_user_phone_et);
        verifyText = (EditText) view.findViewById(R.id.login_pwd_phone_et);
        phoneim = (ImageView) view.findViewById(R.id.login_user_cancle);
        verifyIm = (ImageView) view.findViewById(R.id.login_pwd_cancle);
        pwdBQ = (TextView) view.findViewById(R.id.login_pwd_phone_tv);

        verButton = (TextView) view.findViewById(R.id.tv_yzm);
        verPhoneButton = (TextView) view.findViewById(R.id.tv_yzms);
        verLayout = (LinearLayout) view.findViewById(R.id.ll_jsyzm);

        addListener(phoneText, verifyText, phoneim, verifyIm);
        initData();
        return view;
    }

    /**
     * 0:初始状态
     * 1:点击获取验证码后倒计时中
     * 2:点击接收电话验证码后倒计时中
     * 倒计时中两个按钮都禁用，剩余时间保存后可在重新进入时恢复
     */
    private void initData() {
        // This default is overwritten from preferences a few lines down, and the UI set up next is
        // the idle look that a restored countdown then changes.
        mCurrentState = 0;
        pwdBQ.setText("验证码");
        yzmTextButtonColor(true, "点击接收电话验证码");
        verLayout.setVisibility(View.GONE);
        verButton.setOnClickListener(this);
        verPhoneButton.setOnClickListener(this);

        mCurrentState = (int) SharePreferenceUtils.getParam(Meta.LOGIN_PAGE_DJS_STATE, 0);

        // Absolute end time in epoch ms, written on every tick, or -1 when no countdown is
        // pending.
        long hisTime = (long) SharePreferenceUtils.getParam(Meta.LOGIN_PAGE_DJS, -1L);

        if (hisTime != -1) {
            // Example: saved end 10:00:45.000 with now 10:00:15.000 gives remainingTime 30000, so the
            // countdown restarts with 30 s left in the saved mode.
            long remainingTime = hisTime - System.currentTimeMillis();
            // One second or less left counts as finished, and the page opens in state 0.
            if (remainingTime > 1000) {
                mDjsTime = remainingTime;
                verLayout.setVisibility(View.VISIBLE);
                if (mCurrentState == 2) {
                    yzmText();
                } else if (mCurrentState == 1) {
                    yzmButton();
                }
            } else {
                mCurrentState = 0;
                verLayout.setVisibility(View.GONE);
            }
        } else {
            mCurrentState = 0;
        }
    }


    @Override
    public void refreshView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yzms:
                if (mCurrentState != 0) {
                    return;
                }
                String phone = phoneText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast("请输入手机号");
                    return;
                }
                // The phone-call button sends type 2, and the countdown starts at once without
                // waiting for the server's reply.
                LoginRequestMgr.getInstance().requestVerifyNum(mActivity, phone, 2);
                yzmText();
                break;
            case R.id.tv_yzm:
                if (mCurrentState != 0) {
                    return;
                }
                String phone1 = phoneText.getText().toString().trim();
                if (TextUtils.isEmpty(phone1)) {
                    ToastUtils.showShortToast("请输入手机号");
                    return;
                }
                // The get-code button sends type 1, and it is the same fire-and-start flow as
                // above.
                LoginRequestMgr.getInstance().requestVerifyNum(mActivity, phone1, 1);
                yzmButton();
                break;
        }
    }

    private void yzmText() {
        mCurrentState = 2;
        // Greys out the get-code button at once. The phone-call button's own text and greying come
        // from the first tick.
        yzmButtonColor(false, "获取验证码");
        // Built with the current mDjsTime, so a restored countdown runs only for the time left,
        // not the full 60 s.
        mTimerMar = new TimerMar(mActivity, 1000, mDjsTime);
        mTimerMar.startCountDown(0, this);
    }

    private void yzmButton() {
        mCurrentState = 1;
        mTimerMar = new TimerMar(mActivity, 1000, mDjsTime);
        mTimerMar.startCountDown(0, this);
    }

    @Override
    public void refTimeCallback(long hour, long minute, long second) {
        // Each mode shows the seconds on its own button and keeps the other one disabled.
        if (mCurrentState == 1) {
            yzmButtonColor(false, second + "s");
            yzmTextButtonColor(false, "点击接收电话验证码");
        } else if (mCurrentState == 2) {
            yzmTextButtonColor(false, second + "s后重新发送");
            yzmButtonColor(false, "获取验证码");
        }
        SharePreferenceUtils.setParam(Meta.LOGIN_PAGE_DJS_STATE, mCurrentState);
        // Stores now + second × 1000 as the end time. Example: second = 42 at time T saves T +
        // 42000, so reopening 10 s later restores about 32 s.
        SharePreferenceUtils.setParam(Meta.LOGIN_PAGE_DJS, System.currentTimeMillis() + 1000 * second);
    }

    @Override
    public void endTimerCallback() {
        // A finished type-1 countdown also reveals verLayout, which a type-2 countdown leaves
        // untouched.
        if (mCurrentState == 1) {
            mCurrentState = 0;
            yzmTextButtonColor(true, "点击接收电话验证码");
            yzmButtonColor(true, "获取验证码");
            verLayout.setVisibility(View.VISIBLE);
        } else if (mCurrentState == 2) {
            mCurrentState = 0;
            yzmTextButtonColor(true, "点击接收电话验证码");
            yzmButtonColor(true, "获取验证码");
        }
        mDjsTime = 60 * 1000;
        // Clearing both keys makes the next initData start idle.
        SharePreferenceUtils.setParam(Meta.LOGIN_PAGE_DJS_STATE, 0);
        SharePreferenceUtils.setParam(Meta.LOGIN_PAGE_DJS, -1L);
    }

    /**
     * true enables the button with white text on the active background, and false disables it with
     * grey text on the pressed-style background.
     */
    private void yzmButtonColor(boolean flag, String msg) {
        if (flag) {
            verButton.setText(msg);
            verButton.setBackgroundResource(R.drawable.selector_login_jy);
            verButton.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            verButton.setText(msg);
            verButton.setBackgroundResource(R.drawable.selector_login_jy_pre);
            verButton.setTextColor(mActivity.getResources().getColor(R.color.login_gray_level));
        }
        verButton.setEnabled(flag);
    }

    private void yzmTextButtonColor(boolean flag, String msg) {
        if (flag) {
            verPhoneButton.setText(msg);
            verPhoneButton.setTextColor(mActivity.getResources().getColor(R.color.login_blue));
            // setFlags replaces all paint flags, so anti-aliasing is turned back on separately
            // after the underline.
            verPhoneButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            verPhoneButton.getPaint().setAntiAlias(true);
        } else {
            verPhoneButton.setText(msg);
            verPhoneButton.setTextColor(mActivity.getResources().getColor(R.color.login_gray));
            // Clears every paint flag, which removes the underline and anti-aliasing together.
            verPhoneButton.getPaint().setFlags(0);
        }
        verPhoneButton.setEnabled(flag);
    }

    public String getPhoneNum() {
        return phoneText.getText().toString().trim();
    }

    public String getVerifyNum() {
        // Trimmed code text, and an empty field gives an empty string.
        return verifyText.getText().toString().trim();
    }

    public void stopTimer() {
        // mTimerMar stays null until a countdown has started. The saved end time stays in
        // preferences, so a stopped countdown can still resume on the next open.
        if (mTimerMar != null) {
            mTimerMar.stopTimer();
        }
    }
}
