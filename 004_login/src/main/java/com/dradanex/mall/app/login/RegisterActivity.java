/*
 * Registration screen that takes a phone number, SMS code and password, then either registers a
 * new account or, when a token is already held, binds the phone to that account. Both paths end
 * the same way on success: the returned user is saved through UserDelegate, a login message is
 * posted on EventBus, the main screen starts and this one finishes. The get-code button's
 * 60-second countdown survives leaving the screen: onPause saves the remaining milliseconds and
 * the exit time in SharedInfo, and initData subtracts the time spent away to resume it.
 */
package com.dradanex.mall.app.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkMgr;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.app.login.network.ApiParams;
import com.dradanex.mall.app.login.network.response.GetCodeResponse;
import com.dradanex.mall.app.login.network.response.LoginResponse;
import com.dradanex.mall.app.login.network.response.RegisterSuccessResponse;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.db.UserDao;
import com.dradanex.mall.lib.utils.views.TitleBar;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册页
 */
public class RegisterActivity extends MallBaseActivity implements View.OnClickListener{

    private EditText mPhoneEt;
    private EditText mAuthCodeEt;
    private EditText mPwdEt;

    private Button mGetRegisterBtn;

    /**
     * Remaining countdown in milliseconds, starting at a full 60000; onTick updates it, a failed
     * code request sets it to 0, and onPause persists whatever it holds.
     */
    private long lastTime = 1*60*1000;

    private TitleBar mTitleBar;

    private List<LoginByPhoneBean> mList;

    private TimeCount mTimer;

    private UserDao userDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getParam();
        initView();
        initData();
        addListener();

    }

    /**
     * 获取传入参数
     */
    private void getParam() {

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Remaining time after coming back, e.g. 40000 saved and 15000 ms away gives 25000, so the
        // countdown resumes at 25 seconds with the button disabled.
        long lastTime  = SharedInfo.getRegisterLastTime()
                - (System.currentTimeMillis() - SharedInfo.getRegisterExitTime());

        // A saved value of 60000 means no countdown was running, so only a partial value with time
        // still left resumes the timer.
        if(SharedInfo.getRegisterLastTime() != 0 && SharedInfo.getRegisterLastTime() != 1*60*1000 && lastTime > 0){
            long mLastTime  = SharedInfo.getRegisterLastTime()
                    - (System.currentTimeMillis() - SharedInfo.getRegisterExitTime());


            mTimer = new TimeCount(mLastTime, 1000);
            timeStart();
        }else{
            // Restores the full value when 0 was saved, as after a failed code request, or when
            // the time ran out exactly; the fresh timer below is created but not started until the
            // button is pressed.
            if(SharedInfo.getRegisterLastTime() == 0 || lastTime == 0){
                SharedInfo.putRegisterLastTime(1*60*1000);
            }
            mTimer = new TimeCount(1*60*1000, 1000);
        }

        userDao = DatabaseMgr.getInstance().getUserDao();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.login_register_title);
        mTitleBar.setTitle(getString(R.string.login_new_user_register));

        Button mSureBtn = (Button) findViewById(R.id.login_register_sure);
        mGetRegisterBtn = (Button) findViewById(R.id.login_register_get_authcode);

        mSureBtn.setOnClickListener(this);
        mGetRegisterBtn.setOnClickListener(this);


        mPhoneEt = (EditText) findViewById(R.id.register_user_phone_et);
        mAuthCodeEt = (EditText) findViewById(R.id.login_yan_zheng_et);
        mPwdEt = (EditText) findViewById(R.id.login_register_pwd_et);

    }

    /**
     * 添加监听器
     */
    private void addListener() {
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves when the user left and how much countdown remained, the two values initData
        // combines on the next creation.
        SharedInfo.putRegisterExitTime(System.currentTimeMillis());
        SharedInfo.putRegisterLastTime(lastTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_register_get_authcode:
                getCode();
                break;
            case R.id.login_register_sure:
                sure();
                break;
        }
    }

    /**
     * 注册,登陆
     */
    private void sure() {
        String verifyCodeStr = mAuthCodeEt.getText().toString().trim();
        String mPhoneStr = mPhoneEt.getText().toString().trim();
        String pwdStr = mPwdEt.getText().toString().trim();

        // Checks run in the order code, phone, password, then length, so only the first problem is
        // shown as a toast.
        if(CommonUtils.isNull(verifyCodeStr)){
            Toast.makeText(getContext(),getString(R.string.login_verify_not_null),Toast.LENGTH_SHORT).show();
        }else if(CommonUtils.isNull(mPhoneStr)){
            Toast.makeText(getContext(),getString(R.string.login_phone_not_null),Toast.LENGTH_SHORT).show();
        }else if(CommonUtils.isNull(pwdStr)){
            Toast.makeText(getContext(),getString(R.string.login_pwd_not_null),Toast.LENGTH_SHORT).show();
        }else if(pwdStr.length() > 15){
            showShortToast("密码长度不得超过15个字符");
        }else {
            // With no stored token a new account is registered with the password; otherwise the
            // phone is bound to the current account and the password is not sent.
            if(UserDelegate.getInstance().tokenIsNull()){
                register(mPhoneStr,verifyCodeStr,pwdStr);
            }else{
                bind(mPhoneStr,verifyCodeStr);
            }
        }
    }


    /**
     * 绑定
     */
    private void bind(String mPhoneStr, String verifyCodeStr) {
        HashMap<String,String> param = new HashMap<>();
        // Binding identifies the account by the stored user token alongside the phone and code.
        param.put("token", SharedInfo.getUserToken());
        param.put("phone",mPhoneStr);
        param.put("verify_code",verifyCodeStr);

        NetworkMgr.getInstance().formPost(RegisterSuccessResponse.class, ApiParams.bindOrRegist, param, new CallBack<RegisterSuccessResponse>() {
            @Override
            public void onResponse(RegisterSuccessResponse response) {
                requestSuccess(response);
            }

            public void onFailure(Exception e) {

            }
        });

    }

    /**
     * ret 0 shows the server's error message and ret 1 completes the login; any other value leaves
     * the screen unchanged.
     */
    private void requestSuccess(RegisterSuccessResponse response) {
        if(response.getRet() == 0){
            Toast.makeText(getContext(),response.getError().getMsg(),Toast.LENGTH_SHORT).show();
        }else if(response.getRet() == 1){
            LoginByPhoneBean bean = response.getData().getUser();

            Toast.makeText(getContext(),getString(R.string.login_change_success),Toast.LENGTH_SHORT).show();

            // 更新数据库,通知登陆成功

            try {
                // Guarded so that a failure while saving the user still lets the login message and
                // the navigation run.
                updateUser(bean);
            }catch (Exception e){
                e.printStackTrace();
            }
            sendLoginSuccess(bean);

            CommonUtils.startMainActivity(this);

            finish();
        }
    }

    private void sendLoginSuccess(LoginByPhoneBean bean) {
        // Posts an Android Message on the default EventBus with what 1056 and the user as obj, so
        // subscribers registered for Message can react to the login.
        Message msg = new Message();
        msg.what = Meta.LOGIN_SUCCESS_CODE;
        msg.obj = bean;
        EventBus.getDefault().post(msg);

    }

    /**
     * 注册
     * @param mPhoneStr
     * @param verifyCodeStr
     */
    private void register(String mPhoneStr, String verifyCodeStr,String password) {
        HashMap<String,String> param = new HashMap<>();
        // Unlike bind, registration sends the password and no token.
        param.put("password",password);
        param.put("phone",mPhoneStr);
        param.put("verify_code",verifyCodeStr);

        NetworkMgr.getInstance().formPost(LoginResponse.class, ApiParams.RegisterByPhone, param, new CallBack<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                registerSuccess(response);

            }

            public void onFailure(Exception e) {

            }
        });


    }

    private void registerSuccess(LoginResponse response) {
        if(response.getRet() == 0){
            Toast.makeText(getContext(),response.getError().getMsg(),Toast.LENGTH_SHORT).show();
        }else if(response.getRet() == 1){
            LoginByPhoneBean bean = response.getData().getUser().getUser();

            Toast.makeText(getContext(),getString(R.string.login_change_success),Toast.LENGTH_SHORT).show();

            // 更新数据库,通知登陆成功
            UserDelegate.getInstance().putToken(response.getData().getToken());
            // The token from the response is stored before the user is saved; unlike
            // requestSuccess, an exception from updateUser here is not caught and stops the
            // remaining steps.
            updateUser(bean);
            sendLoginSuccess(bean);

            CommonUtils.startMainActivity(this);

            finish();

        }
    }

    /**
     * 更新数据
     */
    private void updateUser(LoginByPhoneBean byPhoneBean) {
        UserBean userBean = new UserBean();
        // With a null bean nothing is written, so the stored user stays as it was.
        if (byPhoneBean != null) {
            userBean.setId(byPhoneBean.getId());
            userBean.setPickup_store_id(byPhoneBean.getPickup_store_id());
            userBean.setUser_u_t(byPhoneBean.getUser_u_t());
            userBean.setSalt(byPhoneBean.getSalt());
            userBean.setPhone(byPhoneBean.getPhone());
            userBean.setEmail(byPhoneBean.getEmail());
            userBean.setCity_id(byPhoneBean.getCity_id());
            userBean.setHead_img(byPhoneBean.getHead_img());
            userBean.setNickname(byPhoneBean.getNickname());
            userBean.setC_t(byPhoneBean.getC_t());
            userBean.setU_t(byPhoneBean.getU_t());
            UserDelegate.getInstance().updateUser(userBean);
        }
    }

    /**
     * 开始时间倒计时
     */
    private void timeStart(){
        // Starts the countdown and greys out the button; onTick keeps it unclickable until
        // onFinish runs.
        mTimer.start();

        mGetRegisterBtn.setBackgroundResource(R.color.register_getauth_color);
        mGetRegisterBtn.setClickable(false);

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phoneStr = mPhoneEt.getText().toString().trim();
        if(CommonUtils.isNull(phoneStr)){
            Toast.makeText(getContext(),getString(R.string.login_phone_not_null),Toast.LENGTH_SHORT).show();
        }else{
            HashMap<String, String> param = new HashMap<>();
            param.put("phone", phoneStr);
            // The request runs asynchronously while timeStart below starts the countdown at once,
            // before any reply arrives.
            NetworkMgr.getInstance().formPost(GetCodeResponse.class, ApiParams.getSMSCode, param, new CallBack<GetCodeResponse>() {
                @Override
                public void onResponse(GetCodeResponse response) {

                    if (response.getRet() == 0) {
                        Toast.makeText(getContext(), response.getError().getMsg(), Toast.LENGTH_SHORT).show();
                        // onFinish is called by hand to re-enable the button now, since cancel
                        // alone does not call it; lastTime 0 makes the next initData start from a
                        // full 60 seconds.
                        mTimer.onFinish();
                        mTimer.cancel();
                        lastTime  = 0;
                    }

                }

                public void onFailure(Exception e) {
                    // A network failure resets the button and the countdown the same way as a
                    // server error.
                    mTimer.onFinish();
                    mTimer.cancel();
                    lastTime  = 0;
                }

            });

            mTimer = new TimeCount(1*60*1000, 1000);
            timeStart();
        }
    }

    // 内部类，继承CountDownTimer
    class TimeCount extends CountDownTimer {
        /**
         * Ticks every countDownInterval ms for millisInFuture ms; this screen always uses 1000 ms
         * ticks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mGetRegisterBtn.setText(getString(R.string.login_get_verify));
            mGetRegisterBtn.setClickable(true);
            mGetRegisterBtn.setBackgroundResource(R.color.register_main_theme);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mGetRegisterBtn.setClickable(false);
            // Shows whole seconds left, e.g. 42500 ms becomes 42; storing the milliseconds in
            // lastTime lets onPause persist the exact remainder.
            String timeStr = String.format(getString(R.string.login_wait_get_again),millisUntilFinished / 1000);
            lastTime  = millisUntilFinished;
            mGetRegisterBtn.setText(timeStr);
        }
    }
}
