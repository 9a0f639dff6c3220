/*
 * Shows a web page in an in-app WebView, with the page URL and title read from the launching
 * Intent. onCreate binds the views, then initData sets up the title bar, a cookie map and two
 * JavaScript bridge objects. These go with the WebView and progress bar into a WebViewConfigBean,
 * which is handed to WebViewMar along with this activity as the WebViewCallBack. Whether the
 * cookies are set is decided by comparing the page host with the app server host. On finish the
 * activity posts a message on the default EventBus, and on destroy it tears down the app bridge.
 */
package com.dradanex.mall.app.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.NetworkMgr;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.mall.app.main.webinterface.JSForAndroidApp;
import com.dradanex.mall.app.main.network.ApiMainParams;
import com.dradanex.mall.app.main.webinterface.JSForAndroidWeb;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.quavetia.htmlforandroid.Logger;
import com.quavetia.htmlforandroid.WebViewMar;
import com.quavetia.htmlforandroid.entity.MyAndroidForJS;
import com.quavetia.htmlforandroid.entity.WebViewConfigBean;
import com.quavetia.htmlforandroid.intefaces.WebViewCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements WebViewCallBack so WebViewMar can report load errors and page titles back; here
 * errors are only logged and titles are ignored.
 */
public class WebViewActivity extends MallBaseActivity implements WebViewCallBack {

    private TitleBar titleBar;
    private WebView webView;
    private ProgressBar progressBar;
    private String mURL;
    private String mTitle;
    /**
     * Bridge names, in the same order as the bridge objects in mMyAndroidForJSList.
     */
    private List<String> mForJSList;
    private List<MyAndroidForJS> mMyAndroidForJSList;
    private Map<String, String> mCookiceMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        webView = (WebView) findViewById(R.id.content_web);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);

        // initData must run after the views are found, because the config bean and the JS bridges
        // take webView and progressBar.
        initData();
    }
    private void initData() {
        Intent intent = getIntent();
        // mURL is used three times: for the cookie domain, for the own-site check and as the URL
        // to load.
        mURL = intent.getStringExtra("url");
        mTitle = intent.getStringExtra("title");
        setMyTitleBar(); // 标题

        setCookiceMap(); // 设置cookice

        setForJSList(); // JS 交互回调接口

        WebViewConfigBean webViewConfigBean=new WebViewConfigBean();
        webViewConfigBean.setCookiceMap(mCookiceMap);
        webViewConfigBean.setBar(progressBar);
        webViewConfigBean.setList(mForJSList);
        webViewConfigBean.setmMyAndroidForJSList(mMyAndroidForJSList);
        // Passes the result of isOwnPage as the set-cookie flag.
        webViewConfigBean.setSetCookice(isOwnPage()); // cookice和JS接口只给本站的页面
        webViewConfigBean.setSustainJS(true);
        webViewConfigBean.setSustainSF(false);
        webViewConfigBean.setUrl(mURL);
        webViewConfigBean.setWebView(webView);
        WebViewMar webViewMar=new WebViewMar(this);
        webViewMar.initWebViewSetting(webViewConfigBean,false,this);
    }

    private void setMyTitleBar(){
        titleBar.setTitle(mTitle);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 设置cookice
     */
    private void setCookiceMap(){
        Uri uri = Uri.parse(mURL);
        mCookiceMap = new HashMap<>();
        // The cookie domain is the loaded page's own host, not the server's.
        mCookiceMap.put("Domain", uri.getHost());
        mCookiceMap.put("Path", "/");
        mCookiceMap.put("mToken", UserDelegate.getInstance().getToken());
        mCookiceMap.put("app_system", Meta.PARAMS_ANDROID);
        mCookiceMap.put("app_version", Meta.PARAMS_VERSION);
        PickupStoreDetail storeDetail = StoreDelegate.getInstance(this).getUserDefaultStore();
        // The store and city ids are added only when the user has a default store or city;
        // otherwise those keys are left out rather than set empty.
        if (storeDetail != null)
            mCookiceMap.put("pickup_store_id", storeDetail.getId());
        CityListBean cityListBean = CityDelegate.getInstance(this).getUserDefaultCity();
        if (cityListBean != null)
            mCookiceMap.put("city_id", cityListBean.getCity_id());
    }

    /**
     * 页面在本站：ApiMainParams.rootUrl 的域名或其子域名（mall.server 设置时为它的地址）
     */
    private boolean isOwnPage() {
        String own = Uri.parse(NetworkMgr.serverUrl(ApiMainParams.rootUrl)).getHost();
        String host = Uri.parse(mURL).getHost();
        // The leading dot makes this a subdomain match: with own host x.y, host m.x.y matches
        // through endsWith(".x.y"), but bx.y does not. A URL with no host returns false.
        return host != null && (host.equals(own) || host.endsWith("." + own));
    }

    /**
     * 设置JS list
     */
    private void setForJSList(){
        mForJSList = new ArrayList<>();
        mForJSList.add("APP");
        mForJSList.add("web");
        mMyAndroidForJSList = new ArrayList<>();
        // The app bridge must stay at index 0, because onDestroy casts the first entry to
        // JSForAndroidApp.
        mMyAndroidForJSList.add(new JSForAndroidApp(this, webView, "APP"));
        mMyAndroidForJSList.add(new JSForAndroidWeb(this, webView, "web"));
    }

    @Override
    public void webViewLoadError(int errorCodes, String descriptions, String failingUrls) {
        Logger.i("访问网络出错！");
    }

    @Override
    public void setWebViewTitle(String title) {
    }

    @Override
    public void finish() {
        // Runs on every finish, including the title bar's back button, so the caller gets
        // RESULT_OK and Meta.INIT_WEB_FINISH is posted before the activity closes.
        setResult(RESULT_OK);
        Message message = new Message();
        message.what = Meta.INIT_WEB_FINISH;
        EventBus.getDefault().post(message);
        super.finish();
    }

    public boolean isUseGestureView() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if(mMyAndroidForJSList != null && mMyAndroidForJSList.size() > 0){
            // This cast relies on setForJSList adding JSForAndroidApp first.
            JSForAndroidApp jsForAndroidApp = (JSForAndroidApp) mMyAndroidForJSList.get(0);
            jsForAndroidApp.onDestroy();
        }
        super.onDestroy();
    }
}
