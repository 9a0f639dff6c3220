/*
 * Shows the account page for the signed-in user: a masked phone number, whether a WeChat account
 * is bound, and entries for setting or changing the password and the nickname. On create it chains
 * two requests. It first asks whether a password is set, which picks the password row's label and
 * the from value sent to the editor; both callbacks then call initData, which asks whether WeChat
 * is bound. Tapping the WeChat row starts a WeChat SDK authorization whose result arrives as an
 * EventBus Message. The code is posted to the bind endpoint, and on success the stored user is
 * rewritten, a login-success Message is posted and the page closes.
 */
package com.dradanex.mall.app.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.network.NetworkMgr;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.app.login.network.ApiParams;
import com.dradanex.mall.app.login.network.response.GetCodeFaile;
import com.dradanex.mall.app.login.network.response.NeedResponse;
import com.dradanex.mall.app.login.network.response.RegisterSuccessResponse;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.List;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends MallBaseActivity {
    private TitleBar titleBar;
    private RelativeLayout bindWinxinRl, editPWD, editNC;
    private TextView phoneTv, weixinTv;
    private TextView editPwd;
    /**
     * Sent as the from query value to the password editor: 0 when the server reports no password
     * set, 1 otherwise. It stays 0 if that request fails or returns an error.
     */
    private int currentEditPWD;
    /**
     * Set only from the bind-status reply in requestSuccess; setListener reads it earlier, while
     * it still holds false.
     */
    private boolean isBind = false;
    private NetworkStatLayout networkStatLayout;
    private List<LoginByPhoneBean> mList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Registered before any request starts so that WeChat replies posted as Message events
        // reach onEventMainThread; the registration is dropped in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.account_title);
        titleBar.setTitle(getString(R.string.account_information));
        bindWinxinRl = (RelativeLayout) findViewById(R.id.account_weixin_rl);
        editPWD = (RelativeLayout) findViewById(R.id.rl_edit_pwd);
        editNC = (RelativeLayout) findViewById(R.id.rl_edit_nc);
        phoneTv = (TextView) findViewById(R.id.account_phone_tv);
        weixinTv = (TextView) findViewById(R.id.account_weixin_tv);
        editPwd = (TextView) findViewById(R.id.tv_editpwd);
        UserBean userBean = UserDelegate.getInstance().getUserBean();
        if (userBean != null && userBean.getPhone() != null && userBean.getPhone().length() >= 11) {
            String phones = userBean.getPhone();
            // Expects an 11-character number: "13812345678" becomes "138****5678". A string
            // shorter than 11 characters (a WeChat account without a phone) shows as unbound.
            phones = phones.substring(0, 3) + "****" + phones.substring(7, 11);
            phoneTv.setText(phones);
        } else {
            phoneTv.setText(getString(R.string.account_unbind));
        }
        networkStatLayout = (NetworkStatLayout) findViewById(R.id.login_account_loading);
        networkStatLayout.setVisibility(View.VISIBLE);
        // Runs before either request is sent, so the listeners are attached before isBind has any
        // server value.
        setListener();
        requestISeditPwd();
    }

    /**
     * Asks the server whether a password is already set. Both the response and the failure
     * callbacks end by calling initData, so the bind-status request follows this one rather than
     * running alongside it.
     */
    private void requestISeditPwd() {

        networkStatLayout.setVisibility(View.VISIBLE);
        networkStatLayout.setStat(2);
        HashMap<String, String> param = new HashMap<>();
        NetworkMgr.getInstance().formPost(NeedResponse.class, ApiParams.getisSettingpwd, param, new CallBack<NeedResponse>() {
            @Override
            public void onResponse(NeedResponse response) {
                networkStatLayout.setVisibility(View.GONE);
                networkStatLayout.setStat(0);
                if (response != null) {
                    if (response.getRet() == 1) {
                        if (!TextUtils.isEmpty(response.getData())) {
                            // Data "0" means no password yet, so the row reads "set password" and
                            // the editor is opened with from=0; any other non-empty value gives
                            // "change password" and from=1.
                            if ("0".equals(response.getData())) {
                                editPwd.setText("设置密码");
                                currentEditPWD = 0;
                            } else {
                                editPwd.setText("修改密码");
                                currentEditPWD = 1;
                            }
                        } else {
                            Logger.e("--服务器返回数据有误");

                        }
                    } else {
                        Toast.makeText(getContext(), response.getError().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Logger.e("--服务器返回数据有误");
                }
                initData();
            }

            @Override
            public void onFailure(Exception e) {
                networkStatLayout.setVisibility(View.GONE);
                networkStatLayout.setStat(0);
                Logger.e("访问服务器出错:" + e);
                initData();
            }
        });


    }


    /**
     * Asks whether a WeChat account is bound (provider 2) and takes the reply as raw text, because
     * requestSuccess(String) inspects ret, data and error by hand. On failure the row keeps the
     * disabled state setListener gave it.
     */
    private void initData() {
        networkStatLayout.setVisibility(View.VISIBLE);
        networkStatLayout.setStat(2);
        HashMap<String, String> param = new HashMap<>();
        param.put("provider", "2");
        NetworkDelegate.getInstance().formPost(String.class, ApiParams.isBindWechat, param, new CallBack<String>() {
            @Override
            public void onResponse(String response) {
                networkStatLayout.setVisibility(View.GONE);
                requestSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                networkStatLayout.setVisibility(View.GONE);
                networkStatLayout.setStat(0);
            }
        });


    }

    /**
     * Overload for the bind-status reply, where ret "1" counts as a successful query. An empty
     * data field then means nothing is bound, so the row is enabled and shows unbound; any data
     * means bound and the row stays disabled. Any other ret shows the server's error message, and
     * a missing data key throws JSONException, which is only logged.
     */
    private void requestSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("ret")) {
                isBind = "1".equals(jsonObject.getString("ret"));
                if (!isBind) {
                    if (jsonObject.has("error")) {
                        try {
                            // "error" is an object; getString gives its JSON text for Gson.
                            String error = jsonObject.getString("error");
                            Gson gson = new Gson();
                            GetCodeFaile getCodeFaile = gson.fromJson(error, GetCodeFaile.class);
                            Toast.makeText(getContext(), getCodeFaile.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Logger.e("服务端返回数据有问题，无法判断用户是否已经绑定微信" + e);
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (CommonUtils.isNull(jsonObject.getString("data"))) {
                        bindWinxinRl.setEnabled(true);
                        weixinTv.setText(getString(R.string.account_unbind));
                        weixinTv.setTextColor(getResources().getColor(R.color.account_main_defalt));
                        phoneTv.setTextColor(getResources().getColor(R.color.address_item_9b));
                    } else {
                        weixinTv.setText(getString(R.string.account_bind));
                        weixinTv.setTextColor(getResources().getColor(R.color.address_item_9b));
                        phoneTv.setTextColor(getResources().getColor(R.color.user_coupon_black_4a));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once from initView while isBind is still false, so the bind row always gets its click
     * listener and starts disabled; requestSuccess enables it only when no WeChat account is
     * bound.
     */
    private void setListener() {
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountActivity.this.finish();
            }
        });
        if (!isBind) {
            bindWinxinRl.setEnabled(false);
            bindWinxinRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bindWechat();
                }
            });
        }
        editPWD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The from value lets the editor tell setting a first password from changing an
                // existing one.
                Small.openUri("user/editpwd?from=" + currentEditPWD, AccountActivity.this);
            }
        });
        editNC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Small.openUri("user/nickname", AccountActivity.this);
            }
        });

    }

    /**
     * Requests WeChat authorization with the user-info scope. state carries Meta.APP_STATE so that
     * send can check the reply belongs to this request. Without the WeChat app installed it only
     * shows a toast asking the user to install it.
     */
    private void bindWechat() {
        if (LoginApplication.api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = Meta.APP_STATE;
            LoginApplication.api.sendReq(req);
        } else {
            Toast.makeText(this, "先下载微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives every EventBus Message, including the LOGIN_SUCCESS_CODE one this class posts
     * itself. Only LOGIN_WECHAT_SEND_RESP events with a non-null BaseResp payload are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message event) {
        if (event != null) {
            if (event.what == Meta.LOGIN_WECHAT_SEND_RESP) {
                BaseResp resp = (BaseResp) event.obj;
                if (resp != null) {
                    send(resp);
                }
            }
        }
    }

    /**
     * Only ERR_OK replies do anything; cancellations and other error codes fall to default
     * silently. Type 2 is handled as a share result. Any other type is cast to a SendAuth reply,
     * whose state must equal the one set in bindWechat before its code is used.
     */
    private void send(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (2 == resp.getType()) {
                    Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
                } else {
                    String code = ((SendAuth.Resp) resp).code;
                    String state = ((SendAuth.Resp) resp).state;
                    if (state.equals(Meta.APP_STATE)) {
                        Logger.e(code, state);
                        loadData(code);
                    } else {
                        showShortToast("验证失败，请重试");
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the one-time authorization code to the bind endpoint with from and provider both set
     * to 2. The typed reply goes to the RegisterSuccessResponse overload of requestSuccess, and a
     * network failure shows the common no-network message.
     */
    private void loadData(String code) {
        HashMap<String, String> param = new HashMap<>();
        param.put("from", "2");
        param.put("code", code);
        param.put("provider", "2");
        NetworkDelegate.getInstance().formPost(RegisterSuccessResponse.class, ApiParams.bindExternalUser,
                param, new CallBack<RegisterSuccessResponse>() {
                    @Override
                    public void onResponse(RegisterSuccessResponse response) {
                        requestSuccess(response);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getContext(), getString(R.string.lib_common_no_net), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * On ret 1 the returned user replaces the stored one. The head image is also saved to
     * SharedInfo when non-empty, the UserBean is rebuilt, a login-success Message is posted and
     * this page finishes. Other ret values show the server's error.
     */
    private void requestSuccess(RegisterSuccessResponse response) {
        if (response.getRet() == 1) {
            LoginByPhoneBean bean = response.getData().getUser();
            String imgUrl = response.getData().getUser().getHead_img();
            if (!CommonUtils.isNull(imgUrl)) {
                SharedInfo.putHeadImg(imgUrl);
            }
            updateUser(bean);
            sendLoginSuccess(bean);
            finish();
        } else {
            Toast.makeText(getContext(), response.getError().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Subscribers elsewhere can match on LOGIN_SUCCESS_CODE. This activity's own handler receives
     * the message too but ignores it, because it only acts on LOGIN_WECHAT_SEND_RESP.
     */
    private void sendLoginSuccess(LoginByPhoneBean bean) {
        Message msg = new Message();
        msg.what = Meta.LOGIN_SUCCESS_CODE;
        msg.obj = bean;
        EventBus.getDefault().post(msg);
    }


    /**
     * Copies the reply's fields one by one into a fresh UserBean and hands it to UserDelegate; a
     * null bean leaves the stored user untouched.
     */
    private void updateUser(LoginByPhoneBean byPhoneBean) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
