/*
 * Connects a WebView page to the native mall app in both directions. The page calls the
 * @JavascriptInterface methods to change the cart, open native screens, start a payment, share,
 * toast or close the activity. Results come back as EventBus events, which watchMessage and
 * optCartCallback receive on the main thread and pass to the page by loading "javascript:APP.*"
 * URLs. The constructor registers the instance with the default EventBus, so onDestroy has to be
 * called when the owner goes away.
 */
package com.dradanex.mall.app.main.webinterface;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dradanex.lib.common.Meta;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.ToastUtils;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.PayDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.base.model.OrderPickupStoreDetail;
import com.dradanex.mall.lib.utils.base.model.OrderBean;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebOpt {
    private final WebView webView;
    /**
     * Bound to the activity's main looper, so every runnable posted here runs on the UI thread.
     */
    private Handler handler;
    /**
     * One Gson instance both parses JSON from the page and serialises cart beans sent back to it.
     */
    private Gson gson = new Gson();
    private Activity activity;

    public BaseWebOpt(WebView webView, Activity activity) {
        this.activity = activity;
        this.webView = webView;

        // JavaScript interface methods are invoked off the UI thread, so cart changes are handed
        // to this handler rather than run directly.
        handler = new Handler(activity.getMainLooper());
        // From here on the instance receives events and keeps references to the activity and
        // WebView until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @JavascriptInterface
    public void addCart(final String goodsInfo) {
        try {
            // Parsing happens on the caller's thread, so malformed JSON is caught below and
            // nothing is posted.
            final GoodsBean goodsBean = gson.fromJson(goodsInfo, GoodsBean.class);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The outcome is not returned here; it arrives later as a CartGoodsBean event
                    // handled by optCartCallback.
                    CartDelegate.getInstance().add(goodsBean);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addCartCallback(final String goodsInfo) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // goodsInfo is spliced in unquoted, so it must already be a JavaScript literal;
                // optCartCallback supplies Gson output for this.
                webView.loadUrl("javascript:APP.addCartCallback(" + goodsInfo + ")");
            }
        });
    }

    @JavascriptInterface
    public void removeCart(final String goodsInfo) {
        try {

            final GoodsBean goodsBean = gson.fromJson(goodsInfo, GoodsBean.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Mirrors addCart but decreases the quantity; the result again comes back
                    // through optCartCallback.
                    CartDelegate.getInstance().minus(goodsBean);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeCartCallback(final String goodsInfo) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:APP.removeCartCallback(" + goodsInfo + ")");
            }
        });
    }

    @JavascriptInterface
    public void jumpToGoodsList() {
        // The main activity is started before the message is posted, so the main screen is open
        // when OPEN_GOODS_CODE is delivered.
        CommonUtils.startMainActivity(activity);
        Message obj = Message.obtain();
        obj.what = Meta.OPEN_GOODS_CODE;
        EventBus.getDefault().post(obj);
    }

    @JavascriptInterface
    public void jumpToMainPage() {
        CommonUtils.startMainActivity(activity);
        Message obj = Message.obtain();
        obj.what = Meta.OPEN_MAIN_CODE;
        EventBus.getDefault().post(obj);
    }

    @JavascriptInterface
    public void jumpToCouponPage() {
        Small.openUri("user/coupon_look", activity);
    }

    @JavascriptInterface
    public void jumpToLogin() {
        // A logged-in user gets a toast saying they are already logged in instead of a second
        // login screen.
        if (!UserDelegate.getInstance().isLogin()) {
            Small.openUri("login/detail", activity);
        } else {
            ToastUtils.showToast(activity, "您已登录");
        }
    }

    @JavascriptInterface
    public void jumpToPickupStore() {
        CommonUtils.startStoreListActivity(activity);
    }

    public void pickStoreCallback() {
        //pickup_store_id ：用户选中的自提点id
        //city_id ： 用户选中的城市id
        JsonObject jsonObject = new JsonObject();

        // Each key is added only when a default exists: with no saved store the page gets only
        // city_id, and with neither it gets {}.
        OrderPickupStoreDetail userDefaultStore = StoreDelegate.getInstance(activity).getUserDefaultStore();
        if (userDefaultStore != null) {
            jsonObject.addProperty("pickup_store_id", userDefaultStore.getId());
        }

        CityListBean userDefaultCity = CityDelegate.getInstance(activity).getUserDefaultCity();
        if (userDefaultCity != null) {
            jsonObject.addProperty("city_id", userDefaultCity.getCity_id());
        }

        // Reached from watchMessage on the main thread, which WebView.loadUrl requires.
        webView.loadUrl("javascript:APP.pickStoreCallback(" + jsonObject.toString() + ")");
    }

    public void loginCallback() {
        webView.loadUrl("javascript:APP.loginCallback()");
    }

    //根据订单号，跳转至订单
    @JavascriptInterface
    public void jumpToOrderDetail(String sn_id) {
        // A null or empty order number is ignored and nothing is opened.
        if (sn_id == null || sn_id.length() == 0) {
            return;
        }

        try {
            CommonUtils.openOrderDetail(activity, sn_id, "1");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void invokePay(String orderInfo) {
        if (orderInfo == null || orderInfo.length() == 0) {
            return;
        }

        try {
            // An unparsable order throws before payOrder, so no payment starts.
            OrderBean orderBean = gson.fromJson(orderInfo, OrderBean.class);
            PayDelegate.getInstance().payOrder(orderBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void payCallback(String payInfo) {
        // payInfo is inserted unquoted, so callers must pass a JavaScript literal such as a JSON
        // string.
        webView.loadUrl("javascript:APP.payCallback(" + payInfo + ")");
    }

    @JavascriptInterface
    public void invokeShare(String content) {
        if (content != null && content.length() > 0) {

            try {
                // All four keys are required: getString throws JSONException on any missing one,
                // and the user then sees a toast about missing fields. The page's "link" key
                // becomes the share url.
                JSONObject jsonObject = new JSONObject(content);
                String title = jsonObject.getString("title");
                String desc = jsonObject.getString("desc");
                String url = jsonObject.getString("link");
                String imgUrl = jsonObject.getString("imgUrl");

                CommonUtils.startShareActivity(activity, url, title, desc, imgUrl);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showToast(activity, "缺少有效字段");
            }
        }
    }

    @JavascriptInterface
    public void toast(String content) {
        if (content != null && content.length() > 0) {
            ToastUtils.showToast(activity, content);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void watchMessage(Message message) {
        // Only the two listed codes are forwarded to the page; any other message is ignored.
        switch (message.what) {
            case Meta.LOGIN_SUCCESS_CODE:
                loginCallback();
                break;

            case 258:
                pickStoreCallback();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void optCartCallback(CartGoodsBean cartGoodsBean) {
        // A true flag maps to APP.addCartCallback and false to APP.removeCartCallback, each
        // receiving the bean serialised by Gson.
        if (cartGoodsBean.isAddOrMinus()) {
            addCartCallback(gson.toJson(cartGoodsBean));
        } else {
            removeCartCallback(gson.toJson(cartGoodsBean));
        }
    }

    @JavascriptInterface
    public void finish() {
        // Guards the call, since the page can invoke this at any time.
        if (activity != null) {
            activity.finish();
        }
    }

    public void onDestroy() {
        // Without this call EventBus keeps a reference to this instance and keeps calling it after
        // the page is gone.
        EventBus.getDefault().unregister(this);
    }
}
