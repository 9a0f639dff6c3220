/*
 * Tests changing the password and the nickname on screens opened through Small routes. open checks
 * that the route resolves, then builds the started activity from next(). Each test signs in first,
 * types into the EditTexts, taps the commit button, and waits for the screen to finish. It then
 * checks the server's users row for user 1 and the session that UserDelegate and SharedInfo hold.
 */
package com.dradanex.mall.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.app.user.fragments.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Password (route user/editpwd?from=0|1) and nickname (route user/nickname). */
public class AccountTest extends UserTest {

    private <T extends Activity> T open(String route, Class<T> type) {
        // openUri returns whether the route was opened; next() then yields the intent it started.
        assertTrue(net.wequick.small.Small.openUri(route, app));
        return Robolectric.buildActivity(type, next()).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void changingThePasswordNeedsTheOldOneAndKeepsTheSessionUnderANewToken() throws Exception {
        signIn();
        EditPasswordActivity screen = open("user/editpwd?from=1", EditPasswordActivity.class);
        // A wrong old password is tried first; the server's refusal comes back as a toast, and the
        // screen stays open for the retry.
        type(screen, R.id.change_original_pwd_et, "000000");
        type(screen, R.id.change_new_pwd_et, "654321");
        type(screen, R.id.change_confirm_pwd_et, "654321");
        screen.findViewById(R.id.change_pwd_commit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.change_original_pwd_et, "123456");
        screen.findViewById(R.id.change_pwd_commit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("654321", server.find("users", "id", "1").get("password").getAsString());
        // A password change returns a new token, which replaces the old one in SharedInfo. The
        // server accepts it on check-access, and the user stays signed in.
        String renewed = SharedInfo.getUserToken();
        assertNotEquals(token, renewed);
        assertTrue(call("/site/login/check-access?token=" + renewed).contains("\"ret\":1"));
        assertTrue(UserDelegate.getInstance().isLogin());
    }

    @Test
    public void aFirstPasswordIsSetWithoutAnOldOne() {
        signIn();
        // Emptying the stored password leaves the user with none; the from=0 route hides the
        // old-password row.
        server.find("users", "id", "1").addProperty("password", "");
        EditPasswordActivity screen = open("user/editpwd?from=0", EditPasswordActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_ymm).getVisibility());
        type(screen, R.id.change_new_pwd_et, "abc123");
        type(screen, R.id.change_confirm_pwd_et, "abc124");
        screen.findViewById(R.id.change_pwd_commit).performClick();
        // The toast is read straight after the click with no wait, so the mismatch is caught on
        // the screen before anything is sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.change_confirm_pwd_et, "abc123");
        screen.findViewById(R.id.change_pwd_commit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("abc123", server.find("users", "id", "1").get("password").getAsString());
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnTheMineTab() {
        signIn();
        // The mine tab is shown before the edit, so the last assertion checks that the tab updated
        // in place rather than being rebuilt.
        MineFragment mine = show("user/mine");
        NickNameActivity screen = open("user/nickname", NickNameActivity.class);
        assertEquals("小鲜", ((EditText) screen.findViewById(R.id.change_nickname)).getText().toString());
        type(screen, R.id.change_nickname, "鲜鲜");
        screen.findViewById(R.id.bt_save).performClick();
        waitFor(screen::isFinishing);
        // Saving posts message 1301, and the user bean and the mine tab carry the new nickname.
        assertTrue(posted(1301));
        assertEquals("鲜鲜", server.find("users", "id", "1").get("nickname").getAsString());
        assertEquals("鲜鲜", UserDelegate.getInstance().getUserBean().getNickname());
        assertEquals("鲜鲜", ((TextView) mine.getView().findViewById(R.id.user_name)).getText().toString());
        // The nickname change must not send the user to the login/detail route.
        assertFalse(opened("login/detail"));
    }
}
