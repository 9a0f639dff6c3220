/*
 * Drives WeChat sign-in from the login screen: the click starts WXEntryActivity, whose answer
 * signs in the WeChat account. An account the server does not know still gets a token, but must
 * then bind a phone on BindPhoneActivity. signInWithWeChat waits for the login screen to finish
 * and destroys finished screens. bind fills in the phone and code and waits for the bind screen to
 * finish. Tests check server rows and signed-in messages after binding and after a second sign-in.
 */
package com.dradanex.mall.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat sign-in through the WeChat stand-in: the auth answer comes back through WXEntryActivity
 * (1044); a WeChat account the server does not know is a ghost that binds a phone first.
 */
public class WeChatSignInTest extends LoginAppTest {

    /** Taps WeChat sign-in and lets the stand-in's answer come back; returns the login screen. */
    private LoginActivity signInWithWeChat() {
        LoginActivity login = open("login/detail", LoginActivity.class);
        click(login, R.id.login_by_wechat);
        next(WXEntryActivity.class);
        waitFor(login::isFinishing);
        // closeFinished destroys the finished login screen, as the system would, before the next
        // round opens another one.
        closeFinished();
        return login;
    }

    private BindPhoneActivity bind(String phone) {
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        type(bind, R.id.register_user_phone_et, phone);
        click(bind, R.id.login_register_get_authcode);
        type(bind, R.id.login_yan_zheng_et, codeFor(phone));
        click(bind, R.id.login_register_sure);
        waitFor(bind::isFinishing);
        return bind;
    }

    @Test
    public void ghostBindsANewPhoneThenSignsInDirectly() {
        signInWithWeChat();
        // The ghost account already holds a token before any phone is bound.
        assertFalse(UserDelegate.getInstance().tokenIsNull());
        bind("13900000009");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", ((LoginByPhoneBean) signedIn.get(0)).getPhone());
        JsonObject user = server.find("users", "phone", "13900000009");
        assertFalse(user.get("weixin_openid").getAsString().isEmpty());

        signInWithWeChat();
        // The second sign-in goes straight in without a bind screen, as the row that now holds the
        // phone.
        assertEquals(2, signedIn.size());
        assertEquals(user.get("id").getAsString(), String.valueOf(((LoginByPhoneBean) signedIn.get(1)).getId()));
    }

    @Test
    public void ghostJoinsTheAccountThatHasItsPhone() {
        signInWithWeChat();
        String ghostToken = SharedInfo.getUserToken();
        bind("13800000001");
        // Binding a phone that user 1 already has leaves no row with an empty phone, and user 1
        // now carries the openid.
        assertNull(server.find("users", "phone", ""));
        assertFalse(server.find("users", "id", "1").get("weixin_openid").getAsString().isEmpty());
        assertEquals(Long.valueOf(1), ((LoginByPhoneBean) signedIn.get(0)).getId());
        // The session moves to a new token for user 1.
        assertNotEquals(ghostToken, SharedInfo.getUserToken());
        assertEquals("1", UserDelegate.getInstance().getUserId());
    }
}
