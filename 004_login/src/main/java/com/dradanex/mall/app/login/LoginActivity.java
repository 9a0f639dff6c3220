/*
 * Login screen that switches between a verification-code form and a password form, and also offers
 * WeChat login. The two form holders are swapped in and out of mContent. mCurrentState records
 * which form is showing, so loginButtonLogic reads the right fields and calls the matching
 * LoginRequestMgr request. WeChat login sends an authorization request through the WeChat SDK, and
 * the reply comes back as an EventBus Message handled on the main thread. For that reason the
 * activity registers with EventBus in initData and unregisters in onDestroy. Each request is
 * handed the loading dialog shown just before it.
 */
package com.dradanex.mall.app.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.ToastUtils;
import com.dradanex.mall.app.login.holder.PasswordLoginHolder;
import com.dradanex.mall.app.login.holder.VerifyLoginHolder;
import com.dradanex.mall.app.login.presenter.LoginRequestMgr;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.views.LoadingDialog;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:    登录界面
 *
 */
public class LoginActivity extends MallBaseActivity implements View.OnClickListener {

    private LinearLayout mContent;
    private ImageButton mBack;
    private TextView mLoginWX;
    private TextView mLoginPWDORYZ;
    private Button mLoginButton;

    /**
     * The code holder is created in initData. The password holder is only built the first time the
     * user switches to it, and both are reused after that.
     */
    private VerifyLoginHolder mVERHolder;
    private PasswordLoginHolder mPWDHolder;

    /**
     * The two values of mCurrentState: the code form or the password form.
     */
    private final int VERIF_YSTATE = 0;
    private final int PWD_STATE = 1;
    private int mCurrentState;
    /**
     * Replaced by a new dialog on every showLoadingDialog call and passed to the request that
     * follows.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        mBack = (ImageButton) findViewById(R.id.login_close);
        mContent = (LinearLayout) findViewById(R.id.ll_center_content);
        mLoginWX = (TextView) findViewById(R.id.login_by_wechat);
        mLoginPWDORYZ = (TextView) findViewById(R.id.tv_use_pwd);
        mLoginButton = (Button) findViewById(R.id.login_btn);
        initData();
    }

    private void initData() {
        // Registering here, before WeChat login can be triggered, lets the authorization reply
        // posted through EventBus reach onEventMainThread.
        EventBus.getDefault().register(this);
        mVERHolder = new VerifyLoginHolder(this);
        mContent.addView(mVERHolder.getRootView());
        mCurrentState = VERIF_YSTATE;
        mLoginPWDORYZ.setText("使用密码登录");

        mBack.setOnClickListener(this);
        mLoginWX.setOnClickListener(this);
        mLoginPWDORYZ.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_close:
                // Without a default store that has both an id and a name, the activity just
                // closes; otherwise the main activity is started instead.
                PickupStoreDetail userDefaultStore = StoreDelegate.getInstance().getUserDefaultStore();
                if (userDefaultStore == null || CommonUtils.isNull(userDefaultStore.getId()) || CommonUtils.isNull(userDefaultStore
                        .getName())) {
                    finish();
                } else {
                    CommonUtils.startMainActivity(this);
                }
                break;

            case R.id.login_by_wechat:
                wxLogin();
                break;
            case R.id.tv_use_pwd:
                ver_or_pwd_login();
                break;
            case R.id.login_btn:
                loginButtonLogic();
                break;

            default:
                break;
        }
    }

    private void wxLogin() {
        if (LoginApplication.api.isWXAppInstalled()) {
            ToastUtils.showShortToast("正在调起微信");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is set to Meta.APP_STATE so send() can check that a reply belongs to this
            // request.
            req.state = Meta.APP_STATE;
            LoginApplication.api.sendReq(req);
        } else {
            Toast.makeText(this, "先下载微信", Toast.LENGTH_SHORT).show();
        }
    }

    private void ver_or_pwd_login() {

        // Each switch clears mContent, adds the other holder's root view and flips mCurrentState.
        // The holders are kept, so the same instances come back on later switches.
        if (mCurrentState == VERIF_YSTATE) {

            mLoginPWDORYZ.setText("使用验证码登录");
            mContent.removeAllViews();
            if (mPWDHolder == null) {
                mPWDHolder = new PasswordLoginHolder(this);
            }
            mContent.addView(mPWDHolder.getRootView());
            mCurrentState = PWD_STATE;
        } else if (mCurrentState == PWD_STATE) {
            mLoginPWDORYZ.setText("使用密码登录");
            mContent.removeAllViews();
            if (mVERHolder == null) {
                mVERHolder = new VerifyLoginHolder(this);
            }
            mContent.addView(mVERHolder.getRootView());
            mCurrentState = VERIF_YSTATE;

        }
    }

    /**
     * 登录按钮
     */
    private void loginButtonLogic() {
        String phone;
        String pwd;
        // In the password state mPWDHolder is non-null, because mCurrentState only becomes
        // PWD_STATE after ver_or_pwd_login has created it.
        if (mCurrentState == VERIF_YSTATE) {
            phone = mVERHolder.getPhoneNum();
            pwd = mVERHolder.getVerifyNum();
        } else {
            phone = mPWDHolder.getPhoneNum();
            pwd = mPWDHolder.getPWDNum();
        }
        // The phone is checked before the code or password, and the empty-field message depends on
        // which form is showing.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            if (mCurrentState == VERIF_YSTATE) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            }
        } else {
            //发送请求
            if (mCurrentState == VERIF_YSTATE) {
                showLoadingDialog("登录中...");
                LoginRequestMgr.getInstance().requestVerifyLogin(this, phone, pwd, mLoadingDialog);

            } else {
                showLoadingDialog("登录中...");
                LoginRequestMgr.getInstance().requestPTLogin(this, phone, pwd, mLoadingDialog);
            }
        }
    }

    /**
     * Receives Messages posted on EventBus, on the main thread. Only a message whose what is
     * Meta.LOGIN_WECHAT_SEND_RESP and whose obj is a non-null BaseResp is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message event) {
        if (event != null) {
            // 微信授权回调
            if (event.what == Meta.LOGIN_WECHAT_SEND_RESP) {
                BaseResp resp = (BaseResp) event.obj;
                if (resp != null) {
                    send(resp);
                }
            }
        }
    }

    /**
     * Only ERR_OK is handled, so other error codes do nothing. A type of 2 is treated as a share
     * result. Any other type is cast to SendAuth.Resp, and its code is sent to the server only
     * when the returned state equals the one set in wxLogin.
     */
    private void send(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (2 == resp.getType()) {
                    Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
                } else {
                    String code = ((SendAuth.Resp) resp).code;
                    String state = ((SendAuth.Resp) resp).state;
                    if (state.equals(Meta.APP_STATE)) { // 验证成功
                        showLoadingDialog("登录中...");
                        LoginRequestMgr.getInstance().requestWXLogin(this, code, mLoadingDialog);
                    } else { // 验证失败
                        showShortToast("验证失败，请重试");
                    }
                }
                break;
        }
    }

    /**
     * The dialog is not cancelable, so the user cannot dismiss it while a login request runs.
     */
    public void showLoadingDialog(String msg) {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(msg);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    /**
     * Does nothing when no dialog has been created or the current one is already hidden.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Unregisters from EventBus before calling super.onDestroy. Only the code form's timer is
     * stopped here.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mVERHolder != null) {
            mVERHolder.stopTimer();
        }
        super.onDestroy();
    }
}
