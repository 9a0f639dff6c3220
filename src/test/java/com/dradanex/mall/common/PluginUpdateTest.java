/*
 * Runs the app's start-up plug-in check against the test server. Each test publishes a plug-in
 * record and a package made by pluginZip, sets a network type with network, starts SplashActivity,
 * and then uses assertTakenUp or plugin_code to check whether the package was taken up. Records
 * published with 1 as the third argument are fetched in the background, on Wi-Fi only, and
 * PluginChecker.checkForUpdate(null) runs the check again. Records published with 2 show the
 * dialog that forcedDialog checks while initComplete is still false. A null package makes the
 * download fail.
 */
package com.dradanex.mall.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradanex.lib.utils.OtherSharePreferenceUtils;
import com.dradanex.mall.R;
import com.dradanex.mall.SplashActivity;
import com.dradanex.mall.common.install.PluginChecker;
import com.dradanex.mall.testing.AppTest;
import com.dradanex.mall.update.weight.UpdateProgressDialog;
import com.dradanex.stubs.server.UpdateApi;

import net.wequick.small.Small;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The plug-in check of the app's start-up (SplashActivity → PluginChecker → PluginCheckCallback)
 * against the server's plug-in record, with a plug-in package made here; and the host's alert dialog.
 */
public class PluginUpdateTest extends AppTest {
    /**
     * Package of the bundle the update names. It is both the pkg of the update entry and the
     * bundle whose built-in file assertTakenUp reads.
     */
    private static final String MAIN = "com.dradanex.mall.app.main";
    /**
     * Written as the main.apk entry and compared byte for byte with the bundle's built-in file
     * once the update is taken up.
     */
    private static final byte[] PATCH = {'P', 'K', 3, 4, 'm', 'a', 'i', 'n', 2};

    /**
     * Cast to MyApplication so the tests can read its initComplete flag.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /** update.json (the app's manifest with a route more, and the main bundle's patch) and the patch, if it is given. */
    private byte[] pluginZip(boolean withPatch) throws Exception {
        // Starts from the app's own bundle.json, so the published manifest differs from it only by
        // the route added below.
        InputStream in = app.getAssets().open("bundle.json");
        JSONObject manifest = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        // Adds a splash rule to the first bundle. Small.openUri("main/splash") fails before the
        // update and succeeds after it, which is how the tests see that the new manifest was
        // applied.
        manifest.getJSONArray("bundles").getJSONObject(0).getJSONObject("rules").put("splash", "com.dradanex.mall.SplashActivity");
        // update.json holds the manifest and one update, whose url names the zip entry main.apk.
        JSONObject update = new JSONObject().put("manifest", manifest)
                .put("updates", new JSONArray().put(new JSONObject().put("pkg", MAIN).put("url", "main.apk")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("update.json"));
        zip.write(update.toString().getBytes("UTF-8"));
        // Without the patch, update.json still names main.apk, so the package refers to an entry
        // it lacks.
        if (withPatch) {
            zip.putNextEntry(new ZipEntry("main.apk"));
            zip.write(PATCH);
        }
        // close finishes the last entry and writes the zip's central directory, so the bytes must
        // be read only after it.
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Makes the shadowed ConnectivityManager report a connected network of the given type, for
     * example TYPE_MOBILE or TYPE_WIFI.
     */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Three signs that an update was taken up: the built-in file holds PATCH, the added route
     * opens, and plugin_code is 2 instead of 1.
     */
    private void assertTakenUp() throws Exception {
        assertArrayEquals(PATCH, Files.readAllBytes(Small.getBundle(MAIN).getBuiltinFile().toPath()));
        assertTrue(Small.openUri("main/splash", app));
        assertEquals(2, (int) OtherSharePreferenceUtils.getParam("plugin_code", 1));
    }

    /** Starts the app and returns the forced-update dialog that its plug-in check shows. */
    private Dialog forcedDialog() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits for this dialog type in particular, because the check may show it only after setup
        // returns.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateProgressDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("插件版本:2", ((TextView) dialog.findViewById(R.id.update_dialog_message)).getText().toString());
        assertEquals("插件更新", ((TextView) dialog.findViewById(R.id.update_dialog_title)).getText().toString());
        // With OK invisible, cancel is the only button. initComplete being false shows that
        // start-up waits while this dialog is up.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.update_dialog_ok).getVisibility());
        assertFalse(app.initComplete);
        // Cancel does not stop a forced download: the first forced test still sees progress 100
        // and the update taken up afterwards.
        dialog.findViewById(R.id.update_dialog_cancel).performClick();
        return dialog;
    }

    @Test
    public void newerPluginIsFetchedInTheBackgroundOnWifiOnly() throws Exception {
        // The package has its patch, but on a mobile network start-up finishes without taking it
        // up: plugin_code stays 1 and the route does not open.
        UpdateApi.publishPlugin(server, 2, 1, pluginZip(true));
        network(ConnectivityManager.TYPE_MOBILE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> app.initComplete);
        assertEquals(1, (int) OtherSharePreferenceUtils.getParam("plugin_code", 1));
        assertFalse(Small.openUri("main/splash", app));

        network(ConnectivityManager.TYPE_WIFI);
        // After switching to Wi-Fi, running the check again fetches and applies the same package.
        PluginChecker.checkForUpdate(null);
        waitFor(() -> (int) OtherSharePreferenceUtils.getParam("plugin_code", 1) == 2);
        assertTakenUp();
    }

    @Test
    public void aBackgroundDownloadThatFailsIsFetchedAgainAtTheNextCheck() throws Exception {
        UpdateApi.publishPlugin(server, 2, 1, null);
        network(ConnectivityManager.TYPE_WIFI);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The wait matches the request for /files/plugin-2.zip in the server log, so the failed
        // download has happened before plugin_code is read.
        waitFor(() -> app.initComplete && server.log().stream().anyMatch(line -> line.contains(" /files/plugin-2.zip ")));
        // Gives any late handling of the failed download time to run before plugin_code is
        // checked.
        pumpFor(500);
        assertEquals(1, (int) OtherSharePreferenceUtils.getParam("plugin_code", 1));

        // Publishing a good package and checking again shows that the failed attempt does not
        // block a second fetch.
        UpdateApi.publishPlugin(server, 2, 1, pluginZip(true));
        PluginChecker.checkForUpdate(null);
        waitFor(() -> (int) OtherSharePreferenceUtils.getParam("plugin_code", 1) == 2);
        assertTakenUp();
    }

    @Test
    public void forcedPluginUpdateDownloadsWithProgressThenTheAppGoesOn() throws Exception {
        UpdateApi.publishPlugin(server, 2, 2, pluginZip(true));
        Dialog dialog = forcedDialog();
        waitFor(() -> app.initComplete);
        assertFalse(dialog.isShowing());
        // The progress bar ends at 100 before the dialog closes.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.update_dialog_progressbar)).getProgress());
        assertTakenUp();
        // The package is unpacked under the app's cache dir, at plugin/update.json.
        assertTrue("unpacked where only the app can write", new File(app.getCacheDir(), "plugin/update.json").exists());
    }

    @Test
    public void aPackageLackingItsPatchIsNotTakenUpAndTheAppGoesOn() throws Exception {
        UpdateApi.publishPlugin(server, 2, 2, pluginZip(false));
        Dialog dialog = forcedDialog();
        waitFor(() -> app.initComplete);
        assertFalse(dialog.isShowing());
        // The update is not taken up (plugin_code stays 1), yet start-up still completes.
        assertEquals(1, (int) OtherSharePreferenceUtils.getParam("plugin_code", 1));
    }

    @Test
    public void failedForcedDownloadStillLetsTheAppGoOn() throws Exception {
        UpdateApi.publishPlugin(server, 2, 2, null);
        Dialog dialog = forcedDialog();
        waitFor(() -> app.initComplete);
        assertFalse(dialog.isShowing());
        assertEquals(1, (int) OtherSharePreferenceUtils.getParam("plugin_code", 1));
    }

    @Test
    public void alertDialogShowsItsTextsAndButtons() {
        List<String> clicks = new ArrayList<>();
        new AppAlertDialog.Builder(Robolectric.buildActivity(SplashActivity.class).setup().get())
                .setTitle("提示").setMessage("自提点失效了，重新选择一个吧！").setSubMessage("原自提点已关闭")
                .setPrimaryButton("确定", v -> clicks.add("确定"))
                .setSecondaryButton("取消", v -> clicks.add("取消"))
                .build().show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each pair is a view id and an index into the expected texts below. The primary text goes
        // on btn_right and the secondary text on btn_left.
        for (int[] view : new int[][]{{R.id.title, 0}, {R.id.message, 1}, {R.id.subMessage, 2}, {R.id.btn_right, 3}, {R.id.btn_left, 4}}) {
            TextView text = (TextView) dialog.findViewById(view[0]);
            assertEquals(View.VISIBLE, text.getVisibility());
            assertEquals(Arrays.asList("提示", "自提点失效了，重新选择一个吧！", "原自提点已关闭", "确定", "取消").get(view[1]), text.getText().toString());
        }
        // With both buttons set, the divider between them is shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonDivider).getVisibility());
        // Clicking btn_left runs only the secondary listener and closes the dialog.
        dialog.findViewById(R.id.btn_left).performClick();
        assertEquals(Arrays.asList("取消"), clicks);
        assertFalse(dialog.isShowing());
    }
}
