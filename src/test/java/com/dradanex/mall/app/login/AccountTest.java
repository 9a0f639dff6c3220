/*
 * Drives the account screen, opened by route through the LoginAppTest helpers, for a user signed
 * in by hand, and drives the register screen. signIn stores a token that the test server issues
 * for a server user row, plus a user bean built from that row, so each test starts signed in as
 * that row. text reads the string shown in a TextView. Tests click rows and check the next started
 * Intent, use waitFor to wait on server round trips, and then check both the app's state and the
 * server's rows.
 */
package com.dradanex.mall.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The account page (route login/bind_weixin) of a signed-in user, and the register screen.
 */
public class AccountTest extends LoginAppTest {

    /** Signs the server's user in as the app keeps it: token and user row. */
    private void signIn(JsonObject row) {
        // The token is issued for the row's id, so the app's requests are accepted as that user. A
        // row without an id or phone member fails here with a NullPointerException, because get
        // returns null.
        SharedInfo.putUserToken(server.issueToken(row.get("id").getAsString()));
        UserBean user = new UserBean();
        user.setId(row.get("id").getAsLong());
        user.setPhone(row.get("phone").getAsString());
        UserDelegate.getInstance().updateUser(user);
    }

    private static String text(AccountActivity account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePhoneAndOpensChangePasswordAndNickname() {
        signIn(server.find("users", "id", "1"));
        AccountActivity account = open("login/bind_weixin", AccountActivity.class);
        // The expected text keeps the first three and last four digits of the phone, with four
        // stars between them.
        assertEquals("138****0001", text(account, R.id.account_phone_tv));
        // The WeChat state comes from a request made after the screen is created, so it is polled
        // rather than read at once.
        waitFor(() -> "未绑定".equals(text(account, R.id.account_weixin_tv)));
        assertEquals("修改密码", text(account, R.id.tv_editpwd));

        click(account, R.id.rl_edit_pwd);
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dradanex.mall.app.user.EditPasswordActivity", edit.getComponent().getClassName());
        // The account page starts the password editor with the extra from set to "1".
        assertEquals("1", edit.getStringExtra("from"));
        click(account, R.id.rl_edit_nc);
        Intent nickname = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dradanex.mall.app.user.NickNameActivity", nickname.getComponent().getClassName());
    }

    @Test
    public void aUserWithoutAPhoneSeesItUnbound() {
        JsonObject row = server.find("users", "id", "1");
        // An empty phone string, not a missing member, is what the screen shows as unbound. signIn
        // still needs the member to be present.
        row.addProperty("phone", "");
        signIn(row);
        AccountActivity account = open("login/bind_weixin", AccountActivity.class);
        assertEquals("未绑定", text(account, R.id.account_phone_tv));
    }

    @Test
    public void userWithoutPasswordIsOfferedOneAndBindsWeChat() {
        JsonObject row = server.find("users", "id", "1");
        // An empty password makes the row offer to set a password instead of changing it.
        row.addProperty("password", "");
        signIn(row);
        AccountActivity account = open("login/bind_weixin", AccountActivity.class);
        // The WeChat row stays disabled until the account state has loaded, so a click made before
        // then would do nothing.
        waitFor(() -> account.findViewById(R.id.account_weixin_rl).isEnabled());
        assertEquals("设置密码", text(account, R.id.tv_editpwd));

        click(account, R.id.account_weixin_rl);
        // next builds the WXEntryActivity from the Intent the app started, and fails if some other
        // screen was started. Its answer binds the WeChat account and posts the signed-in message.
        next(WXEntryActivity.class);
        waitFor(account::isFinishing);
        assertEquals(Long.valueOf(1), ((LoginByPhoneBean) signedIn.get(0)).getId());
        // The server wrote the openid into the same row object the test holds, so the binding is
        // seen without a new lookup.
        assertFalse(row.get("weixin_openid").getAsString().isEmpty());

        // A second open reloads the account state, which now reports the binding and disables the
        // row.
        AccountActivity again = open("login/bind_weixin", AccountActivity.class);
        waitFor(() -> "已绑定".equals(text(again, R.id.account_weixin_tv)));
        assertFalse(again.findViewById(R.id.account_weixin_rl).isEnabled());
    }

    @Test
    public void anExpiredSessionShowsTheServersMessageForBothRequests() {
        signIn(server.find("users", "id", "1"));
        // Replacing the token after signIn keeps the local user bean while the server rejects the
        // session.
        SharedInfo.putUserToken("expired");
        Robolectric.buildActivity(AccountActivity.class).setup();
        // Each of the two requests the screen makes on create ends in a toast.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // the ended session signs the user out, so the second request goes as a guest's
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerByPhoneSignsTheNewUserIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_user_phone_et, "13700000007");
        click(register, R.id.login_register_get_authcode);
        // codeFor polls the server log for the code sent to this phone after the get-code click.
        type(register, R.id.login_yan_zheng_et, codeFor("13700000007"));
        type(register, R.id.login_register_pwd_et, "pw1234");
        click(register, R.id.login_register_sure);
        waitFor(register::isFinishing);

        // The new user is kept locally and created on the server with the typed password, and
        // exactly one signed-in message was posted.
        assertEquals("13700000007", UserDelegate.getInstance().getUserBean().getPhone());
        assertEquals("pw1234", server.find("users", "phone", "13700000007").get("password").getAsString());
        assertEquals(1, signedIn.size());
    }
}
