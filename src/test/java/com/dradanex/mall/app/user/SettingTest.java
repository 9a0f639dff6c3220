/*
 * Opens the settings screen through the route user/setting and checks its cache, about and
 * sign-out actions, each confirmed through the latest dialog's positive button. The cache test
 * writes a file into two folders before opening, so the size is measured with both present. The
 * sign-out test checks the server, the login state, the local user table and the route asked for
 * afterwards.
 */
package com.dradanex.mall.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dradanex.lib.user.UserDelegate;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The settings (route user/setting): cache, about, and signing out. */
public class SettingTest extends UserTest {

    private SettingActivity open() {
        assertTrue(net.wequick.small.Small.openUri("user/setting", app));
        return Robolectric.buildActivity(SettingActivity.class, next()).setup().get();
    }

    /**
     * Writes 200 × 1024 = 204800 zero bytes; the size check later needs only the shown text to
     * start with 200.
     */
    private static File write(File dir) throws Exception {
        dir.mkdirs();
        File file = new File(dir, "image_1");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[200 * 1024]);
        out.close();
        return file;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        // On a phone the app's external cache is <external storage>/Android/data/<package>/cache,
        // the folder the settings clear; Robolectric puts getExternalCacheDir() elsewhere.
        File shown = write(app.getExternalCacheDir());
        File cached = write(new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.dradanex.mall/cache"));
        SettingActivity setting = open();
        TextView size = (TextView) setting.findViewById(R.id.setting_cache_tv);
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("200"));

        setting.findViewById(R.id.setting_clear_cache_rl).performClick();
        confirm();
        assertEquals("0M", size.getText().toString());
        // Only the file under the external storage path is checked as deleted; the one in
        // getExternalCacheDir is not checked.
        assertFalse(cached.exists());

        setting.findViewById(R.id.setting_about_us_rl).performClick();
        Intent about = next();
        assertEquals("com.dradanex.mall.app.main.WebViewActivity", about.getComponent().getClassName());
        assertEquals(ApiParams.getAboutUsUrl(), about.getStringExtra("url"));
    }

    @Test
    public void signingOutEndsTheSessionClearsTheUserAndOpensTheLoginScreen() throws Exception {
        // Checked before signIn, while signed out.
        assertEquals("signed out: no logout button", android.view.View.GONE, open().findViewById(R.id.setting_logout_ll).getVisibility());
        signIn();
        SettingActivity setting = open();
        setting.findViewById(R.id.setting_logout_btn).performClick();
        confirm();
        waitFor(() -> posted(1060));
        // Asks the server directly with the old token; an answer containing 40001 shows that the
        // session also ended on the server.
        assertTrue("the server no longer knows the token", call("/site/login/check-access?token=" + token).contains("40001"));
        assertFalse(UserDelegate.getInstance().isLogin());
        assertTrue(DatabaseMgr.getInstance().getUserDao().loadAll().isEmpty());
        assertTrue(opened("login/detail"));
        assertTrue(setting.isFinishing());
    }
}
