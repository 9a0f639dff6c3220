/*
 * Drives the login screen, opened by route login/detail, through SMS-code and password sign-in,
 * the code button's countdown, an empty server answer, and the password reset it links to. Each
 * test types into fields and clicks. It reads the code the server logged for the phone through
 * codeFor, then waits for the screen to finish or for a toast. Results are checked in
 * UserDelegate, in the signed-in messages collected by LoginAppTest, in SharedInfo and in the
 * server's rows. Time-driven behaviour is advanced by idling the main looper.
 */
package com.dradanex.mall.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.stubs.server.MallServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Sign-in by SMS code and by password on the login screen (route login/detail), and the password
 * reset it links to.
 */
public class SignInTest extends LoginAppTest {
    /**
     * The phone of server user row 1, which the tests sign in as. Its password on the server is
     * 123456 until a reset changes it.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void codeSignInStoresTheSessionAndTheUser() {
        // A relative head-image path. The app stores it prefixed with the server's base URL, as
        // checked below.
        server.find("users", "id", "1").addProperty("head_img", "/files/goods_1.png");
        LoginActivity login = open("login/detail", LoginActivity.class);
        type(login, R.id.login_user_phone_et, PHONE);
        click(login, R.id.tv_yzm);
        type(login, R.id.login_pwd_phone_et, codeFor(PHONE));
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);

        assertFalse(UserDelegate.getInstance().tokenIsNull());
        assertEquals(PHONE, UserDelegate.getInstance().getUserBean().getPhone());
        assertEquals(Long.valueOf(1), ((LoginByPhoneBean) signedIn.get(0)).getId());
        assertEquals(server.url() + "/files/goods_1.png", SharedInfo.getHeadImg());
        // Code sign-in from the routed screen only finishes it; no other Activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongCodeAndEmptyFieldsAreRefused() {
        LoginActivity login = open("login/detail", LoginActivity.class);
        // Empty fields are refused before any request is made. The toasts are checked without
        // waiting, so they appear synchronously.
        click(login, R.id.login_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_user_phone_et, PHONE);
        click(login, R.id.login_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        click(login, R.id.tv_yzm);
        String code = codeFor(PHONE);
        // Picks a code certain to differ from the one sent: if the sent code is 111111 the test
        // types 222222, otherwise it types 111111.
        type(login, R.id.login_pwd_phone_et, code.equals("111111") ? "222222" : "111111");
        click(login, R.id.login_btn);
        // The refusal comes from the server, so it is waited for. The screen stays open and no
        // token is stored.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(UserDelegate.getInstance().tokenIsNull());
    }

    @Test
    public void codeCountdownSurvivesLeavingTheScreenThenOffersAVoiceCall() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        type(first.get(), R.id.login_user_phone_et, PHONE);
        click(first.get(), R.id.tv_yzm);
        codeFor(PHONE);
        // One second of looper time starts the countdown, which the app records in shared
        // preferences as state 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, (int) SharePreferenceUtils.getParam(Meta.LOGIN_PAGE_DJS_STATE, 0));
        // Destroying the first screen leaves that preference behind for the next screen to read.
        first.pause().stop().destroy();

        // The new screen resumes from the stored state: the button stays disabled and shows the
        // remaining seconds, such as 58s, and the voice-code row is visible.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView sms = again.findViewById(R.id.tv_yzm);
        assertFalse(sms.isEnabled());
        assertTrue(sms.getText().toString().matches("\\d+s"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_jsyzm).getVisibility());

        // Sixty-one seconds takes the clock past the countdown's end, which enables the SMS button
        // again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(sms.isEnabled());
        type(again, R.id.login_user_phone_et, PHONE);
        // tv_yzms asks for the code by voice. The server logs a line that starts with "voice code
        // for " and the phone.
        click(again, R.id.tv_yzms);
        waitFor(() -> server.log().stream().anyMatch(l -> l.startsWith("voice code for " + PHONE)));
        // The voice button then disables itself while its own request and wait run.
        waitFor(() -> !again.findViewById(R.id.tv_yzms).isEnabled());
    }

    @Test
    public void passwordSignInWithClearIconsAndAWrongPasswordGoesToTheStore() {
        PickupStoreDetail store = new PickupStoreDetail();
        store.setId("11");
        store.setName("西湖店");
        // With a default store saved, a successful password sign-in goes on to MainActivity.
        StoreDelegate.getInstance(RuntimeEnvironment.getApplication()).setUserDefaultStore(store);
        LoginActivity login = open("login/detail", LoginActivity.class);
        // Switches to password mode; the same link then offers going back to code sign-in.
        click(login, R.id.tv_use_pwd);
        assertEquals("使用验证码登录", ((TextView) login.findViewById(R.id.tv_use_pwd)).getText().toString());
        View clear = login.findViewById(R.id.login_user_cancle);
        // The clear icon stays gone until the phone field has text; clicking it empties the field.
        assertEquals(View.GONE, clear.getVisibility());
        type(login, R.id.login_user_phone_et, "139");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.login_user_phone_et)).getText().toString());

        type(login, R.id.login_user_phone_et, PHONE);
        type(login, R.id.login_pwd_phone_et, "654321");
        click(login, R.id.login_btn);
        // A wrong password gives the server's refusal toast and the screen stays open, so the next
        // attempt runs on the same screen.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_pwd_phone_et, "123456");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        assertFalse(UserDelegate.getInstance().tokenIsNull());
        assertEquals(1, signedIn.size());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dradanex.mall.app.main.MainActivity", main.getComponent().getClassName());
    }

    @Test
    public void anEmptyAnswerToSignInLeavesTheUserSignedOut() {
        // The server answers /login with an empty JSON body. The screen must close its progress
        // dialog, stay open and store no token.
        server.route("/login", request -> new MallServer.Raw(new byte[0], "application/json"));
        LoginActivity login = open("login/detail", LoginActivity.class);
        click(login, R.id.tv_use_pwd);
        type(login, R.id.login_user_phone_et, PHONE);
        type(login, R.id.login_pwd_phone_et, "123456");
        click(login, R.id.login_btn);
        // The latest dialog is the progress shown during the request; the test waits for it to be
        // dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertTrue(UserDelegate.getInstance().tokenIsNull());
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneSignsIn() {
        LoginActivity login = open("login/detail", LoginActivity.class);
        click(login, R.id.tv_use_pwd);
        click(login, R.id.login_forget_pwd_tv);
        // The forgot-password link starts ForgetPasswordActivity, and next fails if any other
        // screen was started.
        ForgetPasswordActivity reset = next(ForgetPasswordActivity.class);
        type(reset, R.id.register_user_phone_et, PHONE);
        click(reset, R.id.login_register_get_authcode);
        type(reset, R.id.login_yan_zheng_et, codeFor(PHONE));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // The voice-code row is visible on the reset screen too once its countdown has ended.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.ll_jsyzm).getVisibility());
        type(reset, R.id.login_register_pwd_et, "abc987");
        click(reset, R.id.login_register_sure);
        waitFor(reset::isFinishing);
        // The reset screen finishes on success, while the login screen below stays open and is
        // used again.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_user_phone_et, PHONE);
        type(login, R.id.login_pwd_phone_et, "123456");
        click(login, R.id.login_btn);
        // After the reset the old password fails and only the new one signs in.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_pwd_phone_et, "abc987");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
    }
}
