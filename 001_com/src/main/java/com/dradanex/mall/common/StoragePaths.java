package com.dradanex.mall.common;

import android.os.Environment;

/**
 * 存储路径常量列表
 */
public class StoragePaths {
    /**
     * 移动存储卡上的应用根目录
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/.dradanex/mall/";

    /**
     * 缓存文件存储根目录
     */
    public static final String CACHE_DIR = ROOT_DIR + ".cache/";

    /**
     * 应用安装包存储根目录
     */
    public static final String APK_DIR = ROOT_DIR + ".apk/";

    /**
     * 程序崩溃日志文件的存放位置
     */
    public static final String CRASH_DIR = ROOT_DIR + ".crash/";

    /**
     * 插件文件存储根目录：应用私有缓存目录下的 plugin/，别的应用写不进去（MyApplication 启动时设置）
     */
    public static String PLUGIN_DIR;
}
