/*
 * Shared static settings for the APK download: the intent extra keys the service reads, error
 * codes, the fixed download directory and file name, and two values set at runtime. These are the
 * expected MD5 and the in-progress flag, both of which UpdateDownloadService reads and the flag of
 * which it also writes.
 */
package com.dradanex.mall.update.entity;

import com.dradanex.mall.common.StoragePaths;

/**
 * 更新的一些配置，比如下载路径，文件名等
 */

public class UpdateConfig {

    /**
     * Intent extra keys
     */
    public static final String KEY_VERSION_NAME = "versionName";
    public static final String KEY_VERSION_NAME_OLD = "versionNameold";
    public static final String KEY_URL = "url";

    public static final String DEFAULT_FLAG = "1";

    public static final int ERROR_DOWNLOAD = 102;
    public static final int ERROR_STORAGE = 103;
    public static final int ERROR_NETWORK = 104;
    public static final int ERROR_PERMISSION = 105;
    public static final int ERROR_INSTALL = 106;

    /**
     * APK下载存储路径
     */
    private static final String DOWNLOAD_DIR = StoragePaths.APK_DIR;

    /**
     * APK文件名称
     */
    private static final String APK_FILE_NAME = "shopkeeper.apk";

    /**
     * APK下载时MD5用于校验
     */
    private static String downloadMd5;

    /**
     * downloadMd5 stays null until this is called. The service calls equals on it, so it must be
     * set before a download starts.
     */
    public static void setDownloadMd5(String downloadMd5) {
        UpdateConfig.downloadMd5 = downloadMd5;
    }

    /**
     * 是否正在下载
     */
    private static boolean downloading = false;

    /**
     * 设置是否正在下载标志
     *
     */
    public static void setDownloading(boolean flag) {
        downloading = flag;
    }


    /**
     * 获取是否正在下载标志
     *
     */
    public static boolean isDownloading() {
        return downloading;
    }


    /**
     * 获取APK下载的路径
     *
     */
    public static String getDownloadDir() {
        return DOWNLOAD_DIR;
    }

    /**
     * 获取APK文件名称
     *
     */
    public static String getApkFileName() {
        return APK_FILE_NAME;
    }

    /**
     * 获取APK文件完整路径
     *
     */
    public static String getApkFilePath() {
        // No separator is inserted here. This path therefore matches the File(dir, name) path
        // built in UpdateDownloadService.startDownload only when APK_DIR ends with a path
        // separator.
        return DOWNLOAD_DIR + getApkFileName();
    }

    /**
     * 获取APK下载时MD5用于校验
     *
     */
    public static String getDownloadMd5() {
        return downloadMd5;
    }

}
