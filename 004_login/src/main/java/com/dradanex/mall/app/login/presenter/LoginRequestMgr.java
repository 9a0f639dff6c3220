/*
 * Sends the login module's network requests and turns successful replies into a logged-in session.
 * Each login path (WeChat code, password, SMS code, WeChat phone binding) sends a form or query
 * map and handles the reply in a callback. A successful reply stores the token, saves the user
 * through updateUser, posts a login event with sendLoginSuccess, and then either opens the main
 * screen or just finishes the activity, depending on whether a default pickup store with an id and
 * a name exists. WeChat and password login go through NetworkDelegate, while code sending, code
 * login and binding use NetworkMgr.
 */
package com.dradanex.mall.app.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.network.NetworkMgr;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.app.login.BindPhoneActivity;
import com.dradanex.mall.app.login.R;
import com.dradanex.mall.app.login.network.ApiParams;
import com.dradanex.mall.app.login.network.response.GetCodeResponse;
import com.dradanex.mall.app.login.network.response.LoginResponse;
import com.dradanex.mall.app.login.network.response.RegisterSuccessResponse;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.base.model.WechatLoginUserBean;
import com.dradanex.mall.lib.utils.views.LoadingDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络请求管理类
 */
public class LoginRequestMgr {
    /**
     * Created lazily by getInstance and shared by all callers, and it has no other state.
     */
    private static LoginRequestMgr mLoginRequestMgr;

    private LoginRequestMgr() {
    }

    /**
     * synchronized, so simultaneous first calls still create only one instance.
     */
    public static synchronized LoginRequestMgr getInstance() {
        if (mLoginRequestMgr == null) {
            mLoginRequestMgr = new LoginRequestMgr();
        }
        return mLoginRequestMgr;
    }
    // =========================================微信登录START====================================================
    public void requestWXLogin(final Activity activity, String code, final LoadingDialog dialog) {
        HashMap<String, String> param = new HashMap<>();
        param.put("from", "2");
        param.put("code", code);
        param.put("provider", "2");
        param.put("remember_me", "true");
        NetworkDelegate.getInstance().get(LoginResponse.class, ApiParams.loginUrl, param, new CallBack<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                // The dialog is closed before the reply is examined, so it closes on success, on
                // an error toast and on a null reply alike.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response != null) {
                    if (response.getRet() == 1) {
                        wxLogin(activity, response);
                    } else {
                        // Any ret other than 1 shows the server's error message, and a null reply
                        // is only logged.
                        Toast.makeText(activity, response.getError().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Logger.e("服务端返回错误数据");
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.e("访问网络失败：" + e);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    private void wxLogin(Activity activity, LoginResponse response) {
        LoginByPhoneBean bean = response.getData().getUser().getUser();// 对应返回值：data.user.user
        // The token is saved before branching, so it is kept whether the user goes on to binding
        // or straight in.
        UserDelegate.getInstance().putToken(response.getData().getToken()); // 更新Token

        // A ghost user has no phone bound yet, so binding opens in place of the finished login
        // screen.
        if (response.getData().getUser().is_gost()) {// 微信登录没有绑定手机号
            Intent intent = new Intent(activity, BindPhoneActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {// 直接登录
            String imgUrl = response.getData().getUser().getUser().getHead_img();
            if (!CommonUtils.isNull(imgUrl)) {
                SharedInfo.putHeadImg(imgUrl);
            }
            // Failures while saving the user or posting the event are only printed, so navigation
            // below still runs.
            try {// 存user表
                LoginRequestMgr.getInstance().updateUser(bean);
                LoginRequestMgr.getInstance().sendLoginSuccess(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final PickupStoreDetail userDefaultStore = StoreDelegate.getInstance().getUserDefaultStore();
            // The main screen opens only when the default store has both an id and a name, and
            // otherwise the login activity just closes.
            if (userDefaultStore != null && !CommonUtils.isNull(userDefaultStore.getId()) && !CommonUtils.isNull(userDefaultStore.getName())) {
                CommonUtils.startMainActivity(activity);
            } else {
                activity.finish();
            }
        }
    }
    // =========================================微信登录END====================================================


    // =========================================手机号登录START====================================================
    public void requestPTLogin(final Activity activity, String phoneStr, String pwd, final LoadingDialog dialog) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phoneStr);
        param.put("provider", "1");
        param.put("password", pwd);
        param.put("remember_me", "true");
        NetworkDelegate.getInstance().formPost(LoginResponse.class, ApiParams.loginUrl, param, new CallBack<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                loginByPhoneSuccess(activity, response);
            }

            @Override
            public void onFailure(Exception e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Logger.e("访问网络失败：" + e);
            }
        });

    }

    // 处理手机号登录结果，结果不一定成功
    private void loginByPhoneSuccess(final Activity activity, LoginResponse response) {
        if (response == null) {
            Logger.e("服务端返回错误数据");
            return;
        }
        // ret 1 is success. Any other value shows the server's error message.
        if (response.getRet() == 1) {
            String token = response.getData().getToken();
            LoginByPhoneBean bean = null;
            WechatLoginUserBean wechatLoginUserBean = response.getData().getUser();
            // The user block may be absent, in which case the token is still saved but the user
            // table, head image and login event are skipped.
            if (wechatLoginUserBean != null) {
                bean = wechatLoginUserBean.getUser();
                updateUser(bean);
            }
            UserDelegate.getInstance().putToken(token);
            if (bean != null && !CommonUtils.isNull(bean.getHead_img())) {
                SharedInfo.putHeadImg(bean.getHead_img());
            }
            if (bean != null) {
                sendLoginSuccess(bean);
            }
            final PickupStoreDetail userDefaultStore = StoreDelegate.getInstance().getUserDefaultStore();
            // Same store rule as WeChat login, and the login activity is finished on both
            // branches.
            if (userDefaultStore != null && !CommonUtils.isNull(userDefaultStore.getId()) && !CommonUtils.isNull(userDefaultStore.getName())) {
                CommonUtils.startMainActivity(activity);
                activity.finish();
            } else {
                activity.finish();
            }
        } else {
            Toast.makeText(activity, response.getError().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
    // =========================================手机号登录END====================================================


    // =========================================获取验证码START====================================================
    /**
     * 获取验证码
     *
     * @param act    上下文
     * @param phone  电话号
     * @param msType 验证码类型
     */
    public void requestVerifyNum(final Activity act, String phone, int msType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("msg_type", String.valueOf(msType));
        NetworkMgr.getInstance().formPost(GetCodeResponse.class, ApiParams.getSMSCode, param, new CallBack<GetCodeResponse>() {
            public void onResponse(GetCodeResponse resp) {
                if (resp != null && resp.getRet() == 0) {
                    Toast.makeText(act, resp.getError().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            public void onFailure(Exception ex) {
                Logger.e("发送验证码失败:" + ex);
            }
        });
    }

    // =========================================获取验证码END====================================================


    // =========================================校验验证码登录START====================================================
    /**
     * 验证码登录
     *
     * @param act       上下文
     * @param phone     电话
     * @param verifyNum 验证码
     */
    public void requestVerifyLogin(final Activity act, String phone, String verifyNum, final LoadingDialog dialog) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("verify_code", verifyNum);
        param.put("provider", "1");
        NetworkMgr.getInstance().formPost(LoginResponse.class, ApiParams.getVerifyLogin, param, new CallBack<LoginResponse>() {
            public void onResponse(LoginResponse resp) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                loginByPhoneSuccess(act, resp);
            }

            public void onFailure(Exception ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Logger.e("登录失败:" + ex);
            }
        });
    }
    // =========================================校验验证码登录END====================================================


    // =========================================微信绑定手机号START====================================================
    /**
     * 微信登录后绑定手机号
     */
    public void requestBindPhone(final Activity act, String mPhoneStr, String verifyCodeStr, final LoadingDialog dialog) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", SharedInfo.getUserToken());
        param.put("phone", mPhoneStr);
        param.put("verify_code", verifyCodeStr);
        NetworkMgr.getInstance().formPost(RegisterSuccessResponse.class, ApiParams.bindOrRegist, param, new CallBack<RegisterSuccessResponse>() {
            public void onResponse(RegisterSuccessResponse resp) {
                dialog.dismiss();
                WXBindSuccess(act, resp);
            }

            public void onFailure(Exception ex) {
                Logger.e("访问绑定手机号URL地址：" + ex);
                dialog.dismiss();
            }
        });
    }

    // 微信绑定手机
    private void WXBindSuccess(Activity act, RegisterSuccessResponse resp) {
        if (resp == null) {
            Logger.e("服务端返回错误数据");
            return;
        }
        // ret 0 shows the server error, ret 1 completes the login, and any other value does
        // nothing.
        if (resp.getRet() == 0) {
            Toast.makeText(act, resp.getError().getMsg(), Toast.LENGTH_SHORT).show();
        } else if (resp.getRet() == 1) {
            LoginByPhoneBean mBean = resp.getData().getUser();
            Toast.makeText(act, act.getString(R.string.login_bind_success), Toast.LENGTH_SHORT).show();
            try {
                // A failed user save is logged and the login still proceeds to the event and
                // navigation.
                updateUser(mBean);
            } catch (Exception e) {
                Logger.e("更新用户信息失败：" + e);
            }
            if (mBean != null) {
                sendLoginSuccess(mBean);
            }
            final PickupStoreDetail userDefaultStore = StoreDelegate.getInstance().getUserDefaultStore();
            if (userDefaultStore != null && !CommonUtils.isNull(userDefaultStore.getId()) && !CommonUtils.isNull(userDefaultStore.getName())) {
                CommonUtils.startMainActivity(act);
                act.finish();
            } else {
                act.finish();
            }
        }
    }

    // =========================================微信绑定手机号END====================================================



    // =========================================公共模块START====================================================
    /**
     * 登录成功后证明登录通过，给个消息表示
     */
    public void sendLoginSuccess(LoginByPhoneBean bean) {
        // Posted on the default EventBus with what = 1056 and the user bean as obj, so subscribers
        // tell this event apart by that what value.
        Message msg = new Message();
        msg.what = Meta.LOGIN_SUCCESS_CODE;
        msg.obj = bean;
        EventBus.getDefault().post(msg);
    }

    //保存数据库
    public void updateUser(LoginByPhoneBean byPhoneBean) {
        // Copies the server user's fields into a fresh UserBean before saving it. With a null
        // bean, nothing is saved.
        UserBean userBean = new UserBean();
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
    // =========================================公共模块END====================================================
}
