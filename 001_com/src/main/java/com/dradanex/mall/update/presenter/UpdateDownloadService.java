/*
 * Downloads the update APK on the IntentService worker thread, checks it against the expected MD5
 * in UpdateConfig and opens the system installer. prepareDownload reads the URL extra, builds the
 * notification, sets the shared downloading flag and registers UpdatePresenter2 as a listener.
 * downloadOrInstall then either reuses a matching APK on disk or downloads a fresh one. Progress
 * goes to notification id 0 and to the ProgressDispatcher. Errors clear the flag and reach
 * listeners as UpdateConfig codes, while a verified install clears the flag and drops all
 * listeners.
 */
package com.dradanex.mall.update.presenter;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.R;
import com.dradanex.mall.update.UpdateUtils;
import com.dradanex.mall.update.entity.UpdateConfig;
import com.dradanex.mall.update.view.ProgressDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载APK服务类
 */
public class UpdateDownloadService extends IntentService {

    /**
     * 下载缓存大小为10k
     */
    private static final int BUFFER_SIZE = 1024 * 10;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private UpdatePresenter2 presenter;
    private ProgressDispatcher progressDispatcher;

    public UpdateDownloadService() {
        super("DownloadService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String url = prepareDownload(intent);
        downloadOrInstall(url);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returning without calling super means the new intent never reaches onHandleIntent while
        // a download is under way. START_NOT_STICKY keeps the system from redelivering it.
        if (UpdateConfig.isDownloading()) {
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private String prepareDownload(Intent intent) {
        presenter = UpdatePresenter2.getInstance();
        String url = intent.getStringExtra(UpdateConfig.KEY_URL);
        String version = intent.getStringExtra(UpdateConfig.KEY_VERSION_NAME);
        String versionOld = intent.getStringExtra(UpdateConfig.KEY_VERSION_NAME_OLD);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        String name = getString(getApplicationInfo().labelRes);
        //使用androidManifest中指定的app图标
        int iconDrawableId = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(name).setSmallIcon(iconDrawableId);
        // The flag is cleared only in dispatchError or after a verified install in installApk, so
        // onStartCommand rejects new starts for the whole download.
        UpdateConfig.setDownloading(true);
        initDispatcher();
        return url;
    }

    private void initDispatcher() {
        progressDispatcher = new ProgressDispatcher();
        if (presenter != null) {
            progressDispatcher.addListener(presenter);
        }
    }

    /**
     * 显示下载进度的Notification
     *
     * @param percent 百分比
     */
    private void showProgressNotification(int percent) {

        String contentText = getString(R.string.update_content_text, percent);
        notificationBuilder.setContentText(contentText).setProgress(100, percent, false);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        // Uses id 0, the same id installApk posts under, so the completion notice replaces this
        // one.
        notificationManager.notify(0, notificationBuilder.build());
    }


    private void downloadOrInstall(String url) {
        // A file left from an earlier run is installed straight away only if its MD5 matches
        // UpdateConfig.getDownloadMd5(). Otherwise it is deleted and fetched again.
        // getDownloadMd5() must be non-null here, because equals is called on it.
        if (UpdateUtils.fileExists(UpdateConfig.getApkFilePath())) {
            File file = new File(UpdateConfig.getApkFilePath());
            String md5 = UpdateUtils.getFileMd5(file.getAbsolutePath());
            if (UpdateConfig.getDownloadMd5().equals(md5)) {
                dispatchProgress(100);
                installApk(file);
                return;
            } else {
                UpdateUtils.deleteFile(UpdateConfig.getApkFilePath());
                startDownload(url);
                return;
            }
        }
        startDownload(url);
    }

    private void startDownload(String url) {
        File downloadDir = new File(UpdateConfig.getDownloadDir());
        if (!downloadDir.exists()) {
            // If the directory can't be created, FileOutputStream throws in downloadFile, and the
            // catch there reports ERROR_DOWNLOAD.
            downloadDir.mkdirs();
        }
        String fileName = UpdateConfig.getApkFileName();
        File apkFile = new File(downloadDir, fileName);
        downloadFile(url, apkFile);
    }

    private void downloadFile(String url, File apkFile) {
        int count = -1;
        int percent = 0;
        InputStream input = null;
        FileOutputStream output = null;
        long total = 10000;
        long downloaded = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.connect();
            total = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(apkFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int percentTemp = percent;
            while ((count = input.read(buffer)) != -1) {
                downloaded += count;
                output.write(buffer, 0, count);
                // Because downloaded is a long, downloaded * 100 is computed in long and doesn't
                // overflow for large files. Integer division truncates: 307,200 of 2,000,000 bytes
                // gives 15, not 15.36.
                percent = (int) (downloaded * 100 / total);
                // The notification and listeners are updated only when the whole-number percentage
                // changes, not after every 10 KB read.
                if (percent != percentTemp) {
                    showProgressNotification(percent);
                    dispatchProgress(percent);
                }
                percentTemp = percent;
            }
        } catch (Exception e) {
            // Any failure, including a connect or read timeout, reports ERROR_DOWNLOAD, which also
            // clears the downloading flag, and deletes the partial file. The return skips
            // installApk, while finally still closes both streams.
            Logger.e("下载APK失败：" + e);
            dispatchError(UpdateConfig.ERROR_DOWNLOAD);
            UpdateUtils.deleteFile(UpdateConfig.getApkFilePath());
            return;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        installApk(apkFile);
    }

    private void dispatchProgress(int percent) {
        if (progressDispatcher != null) {
            progressDispatcher.notifyProgress(percent);
        }
    }

    private void dispatchError(int code) {
        UpdateConfig.setDownloading(false);
        if (progressDispatcher != null) {
            progressDispatcher.notifyError(code);
        }
    }

    private void installApk(File apkFile) {
        //校验MD5后安装下载完的APK文件
        String md5 = UpdateUtils.getFileMd5(apkFile.getAbsolutePath());
        // A mismatch reports ERROR_INSTALL and leaves the file on disk. This includes a null MD5
        // from getFileMd5 for a missing file.
        if (!UpdateConfig.getDownloadMd5().equals(md5)) {
            dispatchError(UpdateConfig.ERROR_INSTALL);
            return;
        }
        UpdateConfig.setDownloading(false);
        //更新通知下载完成
        notificationBuilder.setContentText(getString(R.string.update_complete)).setProgress(0, 0, false);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        //修改APK文件权限：安装程序可读，别的应用不可写
        String fileName = apkFile.toString();
        String[] command = {"chmod", "644", fileName};
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            // start() launches chmod without waiting for it to finish. If the launch fails, the
            // error is only logged and installation still goes ahead.
            builder.start();
        } catch (IOException e) {
            Logger.e("安装APK失败" + e);
            e.printStackTrace();
        }
        //安装APK
        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a Service rather
        // than an Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Listeners are cleared before the installer opens, so no further progress or error calls
        // reach UpdatePresenter2 from this dispatcher.
        releaseDispatcher();
        startActivity(installIntent);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        //通知图标
        notificationBuilder.setSmallIcon(R.drawable.ic_smile);
        Notification notification = notificationBuilder.build();
        // Assigning replaces any flags build() set, leaving only FLAG_AUTO_CANCEL. Tapping the
        // notification reopens the install intent and dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, notification);
    }

    private void releaseDispatcher() {
        if (progressDispatcher != null) {
            progressDispatcher.clearListeners();
            progressDispatcher = null;
        }
    }

}
