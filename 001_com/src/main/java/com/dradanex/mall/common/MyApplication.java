/*
 * Sets up the app's libraries at process start and relays startup progress to the splash screen.
 * InitChecker reports through handler into handleMessage, which turns the success, store-unknown
 * and finish codes into StartPageListener calls. Until SplashActivity installs a listener, those
 * codes are only logged. bindActivity starts the plugin update check. When the plugin engine calls
 * onComplete, an init-finished message goes out on EventBus and device info is uploaded. A
 * login-success message on EventBus triggers the upload again.
 */
package com.dradanex.mall.common;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.NetworkMgr;
import com.dradanex.lib.utils.LocaleConfig;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.OtherSharePreferenceUtils;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.lib.utils.ToastUtils;
import com.dradanex.mall.BuildConfig;
import com.dradanex.mall.R;
import com.dradanex.mall.StartPageListener;
import com.dradanex.mall.common.install.PluginChecker;
import com.dradanex.mall.common.crash.CrashHandler;
import com.dradanex.mall.location.LocationDispatcher;
import com.dradanex.mall.network.UploadDeviceInfo;
import com.dradanex.mall.update.UpdateManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.leakcanary.LeakCanary;

import java.io.File;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplication extends Application implements Handler.Callback, Small.OnCompleteListener {
    /**
     * Preference keys for the cached start page's type, name, link and downloaded flag.
     */
    public static final String START_PAGE_TYPE_KEY = "start_page_type";
    public static final String START_PAGE_NAME_KEY = "start_page_name";
    public static final String START_PAGE_LINK_KEY = "start_page_link";
    public static final String START_PAGE_DOWNLOADED_KEY = "start_page_downloaded";
    /**
     * Directory for start-page files inside the app cache, set in initSdks.
     */
    String startPageDir;

    /**
     * Created when the application is constructed on the main thread, so its messages are handled
     * on that thread by handleMessage.
     */
    Handler handler = new Handler(this);
    boolean initComplete;
    StartPageListener startPageListener;

    private void initSdks() {
        // Registered first, so onUploadRequest can receive messages from the start.
        EventBus.getDefault().register(this);
        LocaleConfig.setContext(this);
        ToastUtils.init(this);
        SharePreferenceUtils.getAppConfig(getApplicationContext());
        OtherSharePreferenceUtils.getAppConfig(getApplicationContext());
        startPageDir = getCacheDir().getPath() + File.separator + "start_page" + File.separator;
        // The plugin directory in the private cache, set before the plugin engine is prepared
        // below.
        StoragePaths.PLUGIN_DIR = getCacheDir().getPath() + File.separator + "plugin" + File.separator;

        /* 1.启动初始化检查器 */
        InitChecker.launch(handler);
        // From here on, InitChecker's progress codes arrive at handleMessage.
        Logger.i("mx_init_tag", "初始化检查器已启动");

        Meta.mScreen_width = getResources().getDisplayMetrics().widthPixels;
        Meta.mScreen_height = getResources().getDisplayMetrics().heightPixels;

        /* 2.初始化多模块引擎 */
        Small.setBaseUri("http://mall.shop.example/");
        // The base URI is set before preSetUp prepares the engine.
        Small.preSetUp(this);

        /* 3.初始化定位 */
        LocationDispatcher.init(getApplicationContext());
        Logger.i("mx_init_tag", "定位系统已初始化");

        /* 4.注册更新服务 */
        UpdateManager.getInstance().registerUpdateOption();
        Logger.i("mx_init_tag", "更新系统初始化");

        /* 5.初始化百度地图 */
        SDKInitializer.initialize(getApplicationContext());
        Logger.i("mx_init_tag", "百度地图已初始化");

        /* 6.初始化异常捕获模块 */
        CrashHandler.getInstance().init(this);
        Logger.i("mx_init_tag", "异常监控模块已初始化");

        /* 7.初始化网络库 */
        NetworkMgr.getInstance().init(getApplicationContext(), true);
        Logger.i("mx_init_tag", "网络请求模块已初始化");

        /* 8.初始化内存监控库 */
        LeakCanary.install(this);
        Logger.i("mx_init_tag", "内存监控模块已初始化");

        /* 9.初始化图片加载模块 */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_picture_loading) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_picture_loading)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_picture_loading) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .considerExifParams(true)
                .delayBeforeLoading(100)// delayInMillis为你设置的下载前的延迟时间
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(20)) // 是否设置为圆角，弧度为多少
                .displayer(new FadeInBitmapDisplayer(100))/* int durationMillis ImageLoader渐显功能 */
                .build();
        // Uses 12 loader threads at priority 3 (NORM_PRIORITY 5 minus 2). The memory cache holds
        // 10 MB, which is 10,485,760 bytes, and the disk cache 100 MB, which is 104,857,600 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .imageDecoder(new BaseImageDecoder(false))
                .threadPoolSize(12)
                .threadPriority(Thread.NORM_PRIORITY - 2)// 设置当前线程的优先级
                .memoryCacheSize(1024 * 1024 * 10) // 缓存到内存的最大数据
                .diskCacheSize(1024 * 1024 * 100) // 设置缓存在SDCard中最大的缓存数据
                .defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);
        Logger.i("mx_init_tag", "图片加载模块已初始化");

        /* 10.初始化极光推送 */
        JPushInterface.setDebugMode(BuildConfig.DEBUG);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);                                // 初始化 JPush
        Meta.JPUSH_REGISTRATION_ID = JPushInterface.getRegistrationID(this);
        Logger.i("mx_init_tag", "推送模块已初始化");

        Logger.i("mx_init_tag", "宿主初始化完毕");
    }

    /**
     * Subscribers recognize this message by its arg1 and arg2 values; what stays at 0.
     */
    final void postInitFinished() {
        Message message = new Message();
        message.arg1 = Meta.INIT_ARG;
        message.arg2 = Meta.INIT_ARG2_PLUGINS;

        EventBus.getDefault().post(message);
    }

    /**
     * Gives PluginChecker the application context first, then checks for plugin updates.
     * SmallSetupCallback receives this application and the activity.
     */
    public void bindActivity(Activity activity) {
        PluginChecker.setContext(this);
        PluginChecker.checkForUpdate(new SmallSetupCallback(this, activity));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUploadRequest(Message message) {
        if (message.what == Meta.LOGIN_SUCCESS_CODE) {
            new Handler(getMainLooper()).post(new UploadDeviceInfo(this));
        }
    }

    /**
     * The loader is posted rather than run directly, so it starts only after the caller's current
     * work, such as the rest of SplashActivity.onCreate.
     */
    public void setStartPageListener(StartPageListener listener) {
        this.startPageListener = listener;

        new Handler().post(new SplashLoader(this));
    }

    /* Implement Callback Interface */

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Meta.INIT_SUCCESS:
                // startPageListener stays null until SplashActivity sets it, so earlier codes only
                // reach the log.
                if (startPageListener != null) {
                    startPageListener.onSkipToMain();
                }

                Logger.i("mx_init_tag", "本地信息已完善");
                break;

            case Meta.INIT_BEGIN:
                Logger.i("mx_init_tag", "本地信息检查开始");
                break;

            case Meta.INIT_FINISH:
                Logger.i("mx_init_tag", "本地信息检查完毕");

                if (startPageListener != null) {
                    startPageListener.onFinishSplash();
                }
                break;

            case Meta.INIT_USER_UNKNOWN:
                Logger.i("mx_init_tag", "未获得本地用户");
                break;

            case Meta.INIT_STORE_UNKNOWN:
                /* 询问用户自提点 */
                if (startPageListener != null) {
                    startPageListener.onSkipToStoreList();
                }

                Logger.i("mx_init_tag", "未获得本地自提点");
                break;
        }

        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    @Override
    public void onComplete() { // 模块加载完毕
        // The flag is set before the finish message goes out.
        initComplete = true;
        postInitFinished();

        /* 上传设备信息 */
        new Handler(this).post(new UploadDeviceInfo(this));
        Logger.i("mx_init_tag", "上传设备信息");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All SDK setup runs during process start.
        initSdks();
    }
}
