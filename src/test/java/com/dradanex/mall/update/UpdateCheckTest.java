/*
 * Runs the update check against the local server, with release records installed through
 * UpdateApi.publish. The tests cover a check with a loading dialog against an unreachable address
 * and then the server, a silent check that finds a newer release, the version comparison, and a
 * forced update. Result collects what UpdateDelegate reports, and waitFor pumps the main looper
 * until the asynchronous answer has landed. The helpers version and updateDialog are public so
 * that UpdateDownloadTest builds releases and reaches the dialog the same way.
 */
package com.dradanex.mall.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dradanex.lib.update.UpdateCallback;
import com.dradanex.lib.update.UpdateDelegate;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.mall.R;
import com.dradanex.mall.testing.AppTest;
import com.dradanex.mall.update.weight.LoadingDialog;
import com.dradanex.mall.update.weight.UpdateProgressDialog;
import com.dradanex.stubs.server.UpdateApi;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app update check as the main screen (silent) and Settings (with a loading dialog) start it:
 * UpdateDelegate → the registered UpdateManager → the update host's answer against versionCode 120.
 */
public class UpdateCheckTest extends AppTest {

    /** What the caller hears: succeedUpdate, or the status codes of filedUpdate. */
    public static class Result implements UpdateCallback {
        /**
         * The copy-on-write list and the volatile flag let waitFor read the outcome while it pumps
         * the looper; codes keep their order of arrival, and the assertions compare that order.
         */
        public final List<Integer> codes = new CopyOnWriteArrayList<>();
        public volatile boolean succeeded;

        @Override
        public void succeedUpdate() {
            succeeded = true;
        }

        @Override
        public void filedUpdate(int result) {
            codes.add(result);
        }
    }

    /** A release record as the update host keeps it. */
    public static JsonObject version(String name, String code, String minCode, String constraint) {
        // Every field is a string, the codes included; minVersion is fixed at 1.0.0, and content
        // is split on ";" into one line per item in the dialog, as the update_dialog_title
        // assertion shows.
        JsonObject version = new JsonObject();
        version.addProperty("version", name);
        version.addProperty("versionCode", code);
        version.addProperty("minVersion", "1.0.0");
        version.addProperty("minVersionCode", minCode);
        version.addProperty("constraint", constraint);
        version.addProperty("content", "新增拼团;修复已知问题");
        return version;
    }

    /** Starts a silent check and returns the update dialog it shows. */
    public static Dialog updateDialog(Activity activity, Result result) {
        UpdateDelegate.getInstance().startCheckUpdate(activity, result, false);
        // The dialog appears only after the host answers, so the looper is pumped until the newest
        // dialog is both an UpdateProgressDialog and showing; a dialog of another type does not
        // end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsCheckShowsLoadingAndAnswersNotNewerOrNoNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        // Port 1 on loopback is used as an address where the connection is expected to fail, so
        // the check answers without reaching the server.
        System.setProperty("mall.server", "http://127.0.0.1:1");
        UpdateDelegate.getInstance().startCheckUpdate(activity, result, true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // The loading dialog cannot be dismissed by the user; only the check's answer closes it.
        assertFalse(shadowOf(loading).isCancelable());
        waitFor(() -> !result.codes.isEmpty());
        assertFalse(loading.isShowing());

        // the server's newest release is the installed 120: "already newest"; share settings kept
        System.setProperty("mall.server", server.url());
        UpdateDelegate.getInstance().startCheckUpdate(activity, result, true);
        // The same Result is reused, so the second answer is the list's second entry.
        waitFor(() -> result.codes.size() == 2);
        // 103 is the answer for the unreachable address and 104 for the server, whose newest
        // release equals the installed versionCode 120.
        assertEquals(Arrays.asList(103, 104), result.codes);
        assertEquals("400-820-0000", SharePreferenceUtils.getParam("tel", ""));
        assertEquals("鲜果商城", SharePreferenceUtils.getParam("share_title", ""));
        // The share image path is stored with the server's URL in front of it, so it is a full
        // address.
        assertEquals(server.url() + "/files/start_page.png", SharePreferenceUtils.getParam("share_img", ""));
    }

    @Test
    public void newerVersionShowsTheDialogAndCancelReports105() throws Exception {
        // Release 1.3.0 has versionCode 130, above the installed 120, and minVersionCode 100,
        // which 120 already meets, so the update is offered with a way to decline; the single byte
        // is the package body, never fetched here.
        UpdateApi.publish(server, version("1.3.0", "130", "100", "0"), new byte[]{1});
        Result result = new Result();
        Dialog dialog = updateDialog(Robolectric.buildActivity(Activity.class).setup().get(), result);
        assertEquals("更新版本：1.3.0", ((TextView) dialog.findViewById(R.id.update_dialog_message)).getText().toString());
        assertEquals("新增拼团\n修复已知问题", ((TextView) dialog.findViewById(R.id.update_dialog_title)).getText().toString());
        // The view with id update_dialog_cancel carries 确定 and update_dialog_ok carries 取消; the
        // variables are named by their text.
        TextView confirm = (TextView) dialog.findViewById(R.id.update_dialog_cancel);
        TextView cancel = (TextView) dialog.findViewById(R.id.update_dialog_ok);
        assertEquals("确定", confirm.getText().toString());
        assertEquals("取消", cancel.getText().toString());
        assertEquals(View.VISIBLE, cancel.getVisibility());

        // Tapping 取消 closes the dialog at once and reports 105 with no further server call.
        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(105), result.codes);
    }

    @Test
    public void aLongerVersionWithTheSamePrefixIsNewer() {
        // 1.2.1 against 1.2 yields 1 because of its extra non-zero part, while 1.2.0 against 1.2
        // yields 0, so a missing trailing part compares like a zero.
        assertEquals(1, UpdateUtils.compareVersion("1.2.1", "1.2"));
        assertEquals(0, UpdateUtils.compareVersion("1.2.0", "1.2"));
    }

    @Test
    public void installedVersionBelowTheMinimumIsForced() throws Exception {
        // minVersionCode 125 is above the installed 120, so the update is forced: the 取消 view
        // (update_dialog_ok) becomes INVISIBLE, still taking its space in the layout, and 确定 stays
        // visible.
        UpdateApi.publish(server, version("1.3.0", "130", "125", "0"), new byte[]{1});
        Dialog dialog = updateDialog(Robolectric.buildActivity(Activity.class).setup().get(), new Result());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.update_dialog_ok).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_dialog_cancel).getVisibility());
    }
}
