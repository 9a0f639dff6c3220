/*
 * Shows the splash screen and hooks itself into the application so start-page and init events
 * reach it through SplashCallback. It also sends a stored login token for checking. Navigation
 * turns on pendingTarget. SplashCallback and StartPageClickListener write it, and
 * onNavigateMessage reads it and resets it when an INIT_WEB_FINISH message arrives on EventBus.
 */
package com.dradanex.mall;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.NetworkMgr;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.common.MyApplication;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.network.response.LoginWithChatResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends FragmentActivity {
    ImageView splashImage;
    /**
     * 0 means nothing is waiting, -1 means a tapped start-page link is opening, and 1, 2 or 3 name
     * the page to open later (city, store list or main).
     */
    int pendingTarget = 0;

    /**
     * The check is sent only when a token is stored. Its reply goes to LoginCheckCallback, which
     * may call saveUserBean.
     */
    private void checkLogin() {
        String token = SharedInfo.getUserToken();

        if (CommonUtils.isNotNull(SharedInfo.getUserToken())) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            NetworkMgr.getInstance().formPost(LoginWithChatResponse.class, ServerUrls.CHECK_ACCESS_URL, params, new LoginCheckCallback(this));
        }
    }

    /**
     * Copies the server's user fields into a new UserBean and publishes it as Meta.COMMON_USER. A
     * null bean leaves the current user unchanged.
     */
    void saveUserBean(LoginByPhoneBean bean) {
        UserBean user = new UserBean();

        if (bean != null) {
            user.setId(bean.getId());
            user.setPickup_store_id(bean.getPickup_store_id());
            user.setUser_u_t(bean.getUser_u_t());
            user.setSalt(bean.getSalt());
            user.setPhone(bean.getPhone());
            user.setEmail(bean.getEmail());
            user.setCity_id(bean.getCity_id());
            user.setHead_img(bean.getHead_img());
            user.setNickname(bean.getNickname());
            user.setC_t(bean.getC_t());
            user.setU_t(bean.getU_t());

            Meta.COMMON_USER = user;
        }
    }

    /**
     * 收到跳转消息后打开等待中的页面
     * @param message 跳转消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigateMessage(Message message) {
        // Messages of any other kind are ignored and do not touch pendingTarget.
        if (message.what == Meta.INIT_WEB_FINISH) {
            // Example: an ad tap sets -1, and onSkipToMain then changes it to 3. On
            // INIT_WEB_FINISH the code opens "main" and finishes the splash. A value of -1 opens
            // nothing and does not finish.
            if (pendingTarget > 0) {
                switch (pendingTarget) {
                    case 1:
                        Small.openUri("main/city", this);
                        break;
                    case 2:
                        Small.openUri("order/store_list", this);
                        break;
                    case 3:
                        Small.openUri("main", this);
                        break;
                }

                finish();
            }

            // Reset so that a later finish message does not open the page again.
            pendingTarget = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The check keeps this instance from being listed twice.
        if (!Meta.ACTIVITY_LIST.contains(this)) {
            Meta.ACTIVITY_LIST.add(this);
        }

        splashImage = (ImageView) findViewById(R.id.splash);

        MyApplication app = (MyApplication) getApplication();
        // Setting the listener also posts the start-page loader. bindActivity then starts the
        // plugin update check for this activity.
        app.setStartPageListener(new SplashCallback(this));
        app.bindActivity(this);

        checkLogin();
        // onNavigateMessage receives only the messages posted after this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, EventBus no longer delivers messages to the destroyed activity.
        EventBus.getDefault().unregister(this);

        if (Meta.ACTIVITY_LIST.contains(this)) {
            Meta.ACTIVITY_LIST.remove(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng session tracking call here is paired with the one in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
