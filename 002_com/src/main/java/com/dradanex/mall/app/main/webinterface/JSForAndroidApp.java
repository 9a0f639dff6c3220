/*
 * Bridges page JavaScript and native mall features for an activity's WebView. Methods marked
 * @JavascriptInterface take JSON strings from the page, parse them with Gson and pass the work to
 * cart, pay, store or navigation helpers, posting UI-bound work to the main thread through
 * handler. Results flow back through EventBus: watchMessage and optCartCallback receive events on
 * the main thread and call page functions on the APP object through javascript: URLs. The
 * constructor registers with EventBus, so onDestroy must be called when the page goes away.
 */
package com.dradanex.mall.app.main.webinterface;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dradanex.lib.common.Meta;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.ToastUtils;
import com.dradanex.mall.lib.utils.StartGoodsDetailUtil;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.PayDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.widget.ShareDialog;
import com.quavetia.htmlforandroid.entity.MyAndroidForJS;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app webview to native
 */
public class JSForAndroidApp extends MyAndroidForJS {

    private Gson gson = new Gson();

    /**
     * Bound to the activity's main looper; JavaScript calls arrive on a WebView bridge thread, so
     * cart and WebView work is posted here.
     */
    private Handler handler;

    public JSForAndroidApp(Activity mActivity, WebView mWebView, String name) {
        super(mActivity, mWebView, name);
        handler = new Handler(mActivity.getMainLooper());
        // 注册监听
        EventBus.getDefault().register(this);
    }

    @JavascriptInterface
    public void addCart(String goodsInfo) {
        try{
            // Parsing happens on the bridge thread; malformed JSON is caught below and nothing is
            // posted.
            final GoodsBean goodsBean = gson.fromJson(goodsInfo,GoodsBean.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CartDelegate.getInstance().add(goodsBean);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 返回
    public void addCartCallback(final String goodsInfo) {
        // Posted because loadUrl must run on the WebView's thread, which lets this method be
        // called from any thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // goodsInfo is spliced in as a JavaScript expression, so it must be a valid JSON
                // literal, as the Gson output from optCartCallback is.
                mWebView.loadUrl("javascript:APP.addCartCallback(" + goodsInfo + ")");
            }
        });
    }

    @JavascriptInterface
    public void removeCart(String goodsInfo) {
        try{
            final GoodsBean goodsBean = gson.fromJson(goodsInfo,GoodsBean.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CartDelegate.getInstance().minus(goodsBean);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 返回已移除的商品信息
    public void removeCartCallback(final String goodsInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:APP.removeCartCallback(" + goodsInfo + ")");
            }
        });
    }

    @JavascriptInterface
    public void jumpToGoodsList() {
        // Starts the main activity first, then broadcasts OPEN_GOODS_CODE as a pooled Message on
        // EventBus.
        CommonUtils.startMainActivity(mActivity);
        Message message = Message.obtain();
        // 跳转商品列表
        message.what = Meta.OPEN_GOODS_CODE;
        EventBus.getDefault().post(message);
    }

    @JavascriptInterface
    public void jumpToMainPage() {
        CommonUtils.startMainActivity(mActivity);
        Message message = Message.obtain();
        // 跳转首页
        message.what = Meta.OPEN_MAIN_CODE;
        EventBus.getDefault().post(message);
    }

    @JavascriptInterface
    public void jumpToCouponPage(){
        Small.openUri("user/coupon_look", mActivity);
    }

    @JavascriptInterface
    public void jumpToLogin() {
        // Opens the login page only when no user is logged in; otherwise a toast tells the user.
        if (!UserDelegate.getInstance().isLogin()) {
            Small.openUri("login/detail", mActivity);
        } else {
            ToastUtils.showShortToast("您已登录");
        }
    }

    @JavascriptInterface
    public void jumpToPickupStore() {
        CommonUtils.startStoreListActivity(mActivity);
    }

    // 返回选择站点后的提货点信息
    public void pickStoreCallback() {
        // Keys are added only for values that exist, so the page receives {} when neither a
        // default store nor a default city is set. This runs from watchMessage on the main thread,
        // so loadUrl is called directly without the handler.
        JsonObject jsonObject = new JsonObject();
        PickupStoreDetail storeDetail = StoreDelegate.getInstance(mActivity).getUserDefaultStore();
        if (storeDetail != null) {
            jsonObject.addProperty("pickup_store_id", storeDetail.getId());
        }
        CityListBean cityListBean = CityDelegate.getInstance(mActivity).getUserDefaultCity();
        if (cityListBean != null) {
            jsonObject.addProperty("city_id", cityListBean.getCity_id());
        }
        mWebView.loadUrl("javascript:APP.pickStoreCallback(" + jsonObject.toString() + ")");
    }

    // 登录成功后通知页面
    public void loginCallback(){
        // Like pickStoreCallback, this is reached through watchMessage on the main thread, so no
        // handler post is needed.
        mWebView.loadUrl("javascript:APP.loginCallback()");
    }

    @JavascriptInterface
    public void jumpToOrderDetail(String sn_id){
        // Null or empty ids are ignored, and the page gets no reply.
        if(sn_id == null || sn_id.length() == 0){
            return;
        }
        try{
            CommonUtils.openOrderDetail(mActivity, sn_id,"1");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void invokePay(String orderInfo){
        if(orderInfo == null || orderInfo.length() == 0){
            return;
        }
        try{
            // Parse or payment errors are only printed; nothing is sent back to the page here.
            OrderBean orderBean = gson.fromJson(orderInfo,OrderBean.class);
            PayDelegate.getInstance().payOrder(orderBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void payCallback(String orderInfo){
        // orderInfo is inserted unquoted, so the caller must pass a JSON literal.
        mWebView.loadUrl("javascript:APP.payCallback("+orderInfo+")");
    }

    /**
     * 分享
     * @param shareInfo {
     *                  "title"：分享的标题，
     *                  "desc" : 分享的描述，
     *                  "link" : 分享的链接，
     *                  "imgUrl" : 分享的图片url
     *                  }
     */
    @JavascriptInterface
    public void invokeShare(String shareInfo){
        if(shareInfo == null || shareInfo.length() <= 0){
            return;
        }
        try {
            // getString throws JSONException when any of the four keys is missing, so all four are
            // required; in that case a toast appears instead of a dialog.
            JSONObject shareObj = new JSONObject(shareInfo);
            String title = shareObj.getString("title");
            String desc = shareObj.getString("desc");
            String link = shareObj.getString("link");
            String imgUrl = shareObj.getString("imgUrl");

            final ShareDialog.Builder dialog = new ShareDialog.Builder(mActivity);
            // JS calls arrive on the WebView's bridge thread; a dialog is built on the main thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.create(link,imgUrl,title,desc).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShortToast("缺少有效字段");
        }
    }

    @JavascriptInterface
    public void toast(String content){
        if(content != null && content.length() > 0){
            ToastUtils.showShortToast(content);
        }
    }

    // 监听EventBus，接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void watchMessage(Message message){
        switch (message.what){
            case 258: // 提货点选择完成
                pickStoreCallback();
                break;
            case Meta.LOGIN_SUCCESS_CODE: // 登录
                loginCallback();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void optCartCallback(CartGoodsBean cartGoodsBean){
        // true means an add and goes to APP.addCartCallback, false goes to APP.removeCartCallback;
        // both receive the whole bean as JSON.
        if(cartGoodsBean.isAddOrMinus()){
            // add cart
            addCartCallback(gson.toJson(cartGoodsBean));
        }else {
            removeCartCallback(gson.toJson(cartGoodsBean));
        }
    }

    @JavascriptInterface
    public void jumpToGoodDetail(String goods) {
        try{
            JsonElement jsonElement = gson.fromJson(goods, JsonElement.class);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            Logger.e("----------- goods detail");
            // The page must send both url and name; a missing member makes get return null, and
            // the resulting exception is caught, so nothing opens. An empty url shows a toast
            // instead.
            if (CommonUtils.isNotNull(jsonObject.get("url").getAsString())) {
                StartGoodsDetailUtil.startGoodsDetail(mActivity, jsonObject.get("url").getAsString(), jsonObject.get("name").getAsString());
            } else {
                ToastUtils.showShortToast("暂无商品详情");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void finish(){
        // Does nothing when no activity is attached.
        if(mActivity != null){
            mActivity.finish();
        }
    }

    /**
     * Must be called when the page is destroyed; EventBus keeps a reference to this bridge, and
     * through it to the activity and WebView, until unregister.
     */
    public void onDestroy(){
        // 取消监听
        EventBus.getDefault().unregister(this);
    }

}
