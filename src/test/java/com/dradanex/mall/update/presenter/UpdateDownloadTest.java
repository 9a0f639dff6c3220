/*
 * Runs the download that follows 确定, end to end. download() starts a silent check, taps 确定, and
 * builds UpdateDownloadService by hand from the Intent that the tap started. Each test publishes a
 * release whose package comes from apk(), then asserts on the installer Intent, the Result, the
 * dialog's progress texts and the notification. The tests cover a package that matches its MD5, a
 * package whose served bytes are swapped after publishing, and a missing file followed by a retry
 * with the same Result.
 */
package com.dradanex.mall.update.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dradanex.mall.R;
import com.dradanex.mall.testing.AppTest;
import com.dradanex.mall.update.UpdateCheckTest;
import com.dradanex.mall.update.UpdateCheckTest.Result;
import com.dradanex.stubs.server.UpdateApi;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 确定 on the update dialog: UpdateDownloadService fetches the package the update host names,
 * shows progress, checks the MD5 the host gave and starts the package installer.
 */
public class UpdateDownloadTest extends AppTest {

    /** An APK-like zip of about 64 KB whose MD5 starts with "0" (a kept package of another test differs). */
    private static byte[] apk(int build) throws Exception {
        // The random body is seeded with build, so each test gets different but repeatable package
        // bytes.
        byte[] dex = new byte[64 * 1024];
        new Random(build).nextBytes(dex);
        // Only the zip comment changes from one pass to the next, so each pass yields new bytes
        // and a new MD5 until one fits.
        for (int i = 0; ; i++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.dradanex.mall\"/>".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(dex);
            zip.setComment("build " + i);
            zip.close();
            // A 128-bit digest has bitLength at most 124 exactly when its top four bits are zero,
            // that is when its hex form begins with 0; on average one pass in sixteen qualifies.
            if (new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes.toByteArray())).bitLength() <= 124) {
                return bytes.toByteArray();
            }
        }
    }

    /** Checks, taps 确定 on the update dialog and runs the download service that it starts. */
    private static Dialog download(Result result) {
        Dialog dialog = UpdateCheckTest.updateDialog(Robolectric.buildActivity(Activity.class).setup().get(), result);
        // Clicking update_dialog_cancel, the 确定 view, only records a started service under
        // Robolectric, so the Intent is taken from the shadow application and the service is built
        // and started by hand.
        dialog.findViewById(R.id.update_dialog_cancel).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create() runs before startCommand, as the system would call them; the arguments are no
        // flags and start id 1.
        Robolectric.buildService(UpdateDownloadService.class, service).create().startCommand(0, 1);
        return dialog;
    }

    /**
     * Takes the next started activity off the shadow's queue, so a later call returns the one
     * after it, or null when none is left.
     */
    private static Intent installer() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void matchingMd5StartsThePackageInstaller() throws Exception {
        byte[] apk = apk(1);
        UpdateApi.publish(server, UpdateCheckTest.version("1.3.0", "130", "100", "0"), apk);
        Result result = new Result();
        Dialog dialog = download(result);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // peekNextStartedActivity leaves the Intent queued for installer(); idle() then runs
        // anything already due on the main looper before the dialog and Result are checked.
        idle();
        Intent install = installer();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer Intent points at a file path, and the file must hold exactly the published
        // bytes.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getData().getPath())));
        assertTrue(result.succeeded);
        assertTrue(result.codes.isEmpty());
        assertFalse(dialog.isShowing());
        String percent = ((TextView) dialog.findViewById(R.id.update_dialog_progress_percent)).getText().toString();
        String count = ((TextView) dialog.findViewById(R.id.update_dialog_progress_count)).getText().toString();
        assertTrue(percent, percent.matches("\\d+%"));
        // Only the format is checked here: a percent, and a count out of 100.
        assertTrue(count, count.matches("\\d+/100"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // android.text is the extras key that Notification.EXTRA_TEXT names; notification id 0 is
        // the one the download posts.
        waitFor(() -> "下载完成，点击安装".equals(shadowOf(notifications).getNotification(0).extras.getString("android.text")));
        // the installer may read the package; no other app may write it
        pumpFor(1000);
        Set<PosixFilePermission> mode = Files.getPosixFilePermissions(Paths.get(install.getData().getPath()));
        assertTrue(mode.toString(), mode.contains(PosixFilePermission.OTHERS_READ) && !mode.contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void otherMd5Reports106AndInstallsNothing() throws Exception {
        UpdateApi.publish(server, UpdateCheckTest.version("1.3.0", "130", "100", "0"), apk(2));
        // mall-1.3.0.apk now holds four other bytes, so the downloaded file no longer matches the
        // MD5 given with the release, and 106 is reported.
        server.putFile("mall-1.3.0.apk", new byte[]{'P', 'K', 0, 0});
        Result result = new Result();
        download(result);
        waitFor(() -> !result.codes.isEmpty());
        assertEquals(Arrays.asList(106), result.codes);
        assertNull(installer());
    }

    @Test
    public void failedDownloadReports102AndALaterRequestWorks() throws Exception {
        JsonObject version = UpdateApi.publish(server, UpdateCheckTest.version("1.3.0", "130", "100", "0"), apk(3));
        // publish returns the live release record; pointing its updateUrl at a path with no file
        // makes the download fail.
        version.addProperty("updateUrl", "/files/removed.apk");
        Result result = new Result();
        download(result);
        waitFor(() -> !result.codes.isEmpty());
        // The pause lets any second callback arrive before the comparison, so exactly one 102 is
        // required.
        Thread.sleep(300);
        assertEquals(Arrays.asList(102), result.codes);
        assertNull(installer());

        // Restoring the URL and calling download() again with the same Result shows that a new
        // request still reaches the installer after a failed one.
        version.addProperty("updateUrl", "/files/mall-1.3.0.apk");
        download(result);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, installer().getAction());
    }
}
