/*
 * Shows the store home page as a pull-to-refresh list whose sections (banner, icon menu, activity
 * blocks, hot sale) come from a single index request. init wires the header controls, adapter,
 * footer and refresh handler, then starts a GetIndex load. GetIndex is the only path that fills
 * the adapter, and refresh pulls, login results, a store change message and network recovery all
 * reuse it. A successful load also turns on the header fade in ListViewScrollListener. From attach
 * to detach the fragment receives Message events on the main thread, and it posts LifeCycleEvent
 * on start and stop.
 */
package com.dradanex.mall.app.main.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.AddGoodsAnimationCallBack;
import com.dradanex.lib.utils.BuyGoodsAnimation;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.main.CityListActivity;
import com.dradanex.mall.app.main.CustomDialog;
import com.dradanex.mall.app.main.MainActivity;
import com.dradanex.mall.app.main.R;
import com.dradanex.mall.app.main.adapter.MainAdapter;
import com.dradanex.mall.app.main.adapter.MainType;
import com.dradanex.mall.app.main.beans.ActivityBean;
import com.dradanex.mall.app.main.beans.BannerBean;
import com.dradanex.mall.app.main.beans.HotSaleBean;
import com.dradanex.mall.app.main.beans.IconBean;
import com.dradanex.mall.app.main.beans.MainContentBean;
import com.dradanex.mall.app.main.beans.MainDetailBean;
import com.dradanex.mall.app.main.entiy.ListViewScrollListener;
import com.dradanex.mall.app.main.event.LifeCycleEvent;
import com.dradanex.mall.app.main.network.GetLastDeliveryHomeOrderResponse;
import com.dradanex.mall.app.main.network.MainResponse;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrClassicFrameLayout;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrDefaultHandler;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class MainFragment extends Fragment implements AddGoodsAnimationCallBack {
    private TextView mIbSearch;
    private MainAdapter mainAdapter;
    private ListView mListView;

    // 首页当前显示的城市
    private LinearLayout mLayoutAddr;
    // pickup_store 切换
    private LinearLayout mLayoutPickupStore;

    private TextView mTvNavCity;
    private TextView mTvNavTitle;

    /**
     * Flies a product image toward the activity's app_img view when the adapter reports an
     * add-to-cart tap through onAnimationStart.
     */
    private BuyGoodsAnimation animation;
    private PtrClassicFrameLayout mRefreshLayout;
    /**
     * Its stat is set to 1 when init finds no network and to 0 after every finished load, success
     * or failure; watchMessage reads it to decide whether to reload.
     */
    private NetworkStatLayout mNetworkStatLayout;

    //滑动渐变初始化
    private ListViewScrollListener mListener;
    //头部头布局
    private LinearLayout titleBG;
    //搜索整行布局
    private LinearLayout titleSeachLL;
    //搜索中间布局
    private LinearLayout titleBodyLL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutAddr = (LinearLayout) view.findViewById(R.id.nav_city_sel);
        mLayoutPickupStore = (LinearLayout) view.findViewById(R.id.nav_choose_pickup_store);

        mTvNavCity = (TextView) view.findViewById(R.id.nav_city);
        mTvNavTitle = (TextView) view.findViewById(R.id.nav_main_title);

        mIbSearch = (TextView) view.findViewById(R.id.nav_search);
        mListView = (ListView) view.findViewById(R.id.lv_main);
        mRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pull_refresh_view);
        mNetworkStatLayout = (NetworkStatLayout) view.findViewById(R.id.net_state_layout);
        titleSeachLL = (LinearLayout) view.findViewById(R.id.ll_seach_title);
        titleBodyLL = (LinearLayout) view.findViewById(R.id.ll_body_title);
        titleBG = (LinearLayout) view.findViewById(R.id.ll_titlebg);
        //初始化无色
        titleBG.getBackground().mutate().setAlpha(0);
        // init runs only after every view above is looked up, because it sets listeners and text
        // on them straight away.
        init();
    }

    private void init() {
        // 查询最近的送货上门订单，有则弹窗
        checkEvaluate();

        // The city and store labels start from the saved user defaults. Later changes arrive
        // through watchMessage.
        CityListBean cityListBean = CityDelegate.getInstance(getActivity()).getUserDefaultCity();
        if (cityListBean != null) {
            mTvNavCity.setText(cityListBean.getCity_name());
        }
        PickupStoreDetail storeDetail = StoreDelegate.getInstance(getActivity()).getUserDefaultStore();
        if (storeDetail != null) {
            mTvNavTitle.setText(storeDetail.getName());
        }

        mIbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Small.openUri("goods/search", getActivity());
            }
        });

        // 首页当前显示城市
        mLayoutAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CityListActivity.class);
                startActivity(i);
            }
        });

        // pickup store
        mLayoutPickupStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Small.openUri("order/store_list", getActivity());
            }
        });

        // The adapter starts empty; its only data source is GetIndex.onResponse.
        mainAdapter = new MainAdapter(getContext());
        mListView.setAdapter(mainAdapter);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // GetIndex is posted as a Runnable, but its run only sends the request; the list
                // is updated later in its callback.
                getActivity().runOnUiThread(new GetIndex());
            }
        });

        // The footer is added before any data arrives, so it stays below whatever sections
        // GetIndex loads.
        View footerView = View.inflate(getActivity(), R.layout.list_item_more, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setChoiceItem(161);
            }
        });
        mListView.addFooterView(footerView);
        // The target view is looked up in the activity, not in this fragment's layout, so the host
        // activity's layout must contain app_img.
        View groupGoodsIMG = getActivity().findViewById(R.id.app_img);
        animation = new BuyGoodsAnimation(getActivity(), groupGoodsIMG);
        mainAdapter.setAnimationListenerCallback(this);

        // Without a network no load starts and the state layout is set to 1. A later network
        // broadcast in watchMessage can then start the first load.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            getActivity().runOnUiThread(new GetIndex());
        } else {
            mNetworkStatLayout.setStat(1);
        }
        //滑动渐变初始化
        mListener = new ListViewScrollListener();
        // The listener is attached now but stays inactive until the first successful GetIndex
        // response calls its setData.
        mListView.setOnScrollListener(mListener);
    }

    @Override
    public void onAnimationStart(Drawable drawable, int[] start_location, int
            margin_right, int width, int height) {
        // Called by MainAdapter, which was given this fragment as its callback in init; the start
        // location and size come from the tapped item.
        animation.doAnim(drawable, start_location, margin_right, width, height);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration spans attach to detach, so watchMessage can run while the view is gone. The
        // null checks on the text views below guard against that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted on each start and stop so other subscribers can follow whether the home page is
        // visible.
        EventBus.getDefault().post(new LifeCycleEvent(LifeCycleEvent.LifeCycle.OnStart));
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().post(new LifeCycleEvent(LifeCycleEvent.LifeCycle.OnStop));
    }

    /**
     * Runs on the main thread whatever thread posted the Message. The cases are chosen by
     * message.what, and obj is cast to the type each case expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void watchMessage(Message message) {
        if (message == null)
            return;
        switch (message.what) {
            // A what of 258 carries a PickupStoreDetail. It renames the title and triggers an
            // automatic refresh so the list reloads for the new store.
            case 258: {
                PickupStoreDetail storeDetail = (PickupStoreDetail) message.obj;
                if (storeDetail != null
                        && mTvNavTitle != null && storeDetail.getName() != null) {
                    mTvNavTitle.setText(storeDetail.getName());
                    mRefreshLayout.autoRefresh(true);    // 自动刷新
                }
                break;
            }
            // A what of 260 carries a CityListBean. Only the label changes here and no reload is
            // started.
            case 260: {
                CityListBean cityListBean = (CityListBean) message.obj;
                if (cityListBean != null
                        && mTvNavCity != null && cityListBean.getCity_name() != null) {
                    mTvNavCity.setText(cityListBean.getCity_name());
                }
                break;
            }
            // Login success and auth failure both reload the index so its content matches the new
            // login state.
            case Meta.LOGIN_SUCCESS_CODE:
            case Meta.LOGIN_AUTH_FAILURE:
                getActivity().runOnUiThread(new GetIndex());
                break;
            case Meta.SYSTEM_MESSAGE_BROADCAST:
                if (message.obj != null && message.obj instanceof NetworkInfo) {
                    NetworkInfo networkInfo = (NetworkInfo) message.obj;
                    if (networkInfo.isAvailable()) {
                        // Every finished load sets stat to 0, so a nonzero stat means the
                        // no-network case from init. Only then does a recovered network start a
                        // reload; while stat is 0, broadcasts are ignored.
                        if (mNetworkStatLayout.getStat() != 0) {
                            getActivity().runOnUiThread(new GetIndex());
                            mNetworkStatLayout.setStat(2);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs only for a logged-in user. It asks for the latest home-delivery order and shows a
     * CustomDialog with the returned data.
     */
    private void checkEvaluate() {
        HashMap<String, String> param = new HashMap<>();
        if (UserDelegate.getInstance().isLogin()) {
            param.put("user_id", UserDelegate.getInstance().getUserId());
            param.put("token", UserDelegate.getInstance().getToken());
            NetworkDelegate.getInstance().get(GetLastDeliveryHomeOrderResponse.class, "https://mall.shop.example/app/order/GetLastDeliveryHomeOrder", param
                    , new CallBack<GetLastDeliveryHomeOrderResponse>() {
                        @Override
                        public void onResponse(GetLastDeliveryHomeOrderResponse response) {
                            // getActivity() can be null if the fragment was detached before the
                            // reply came back; the dialog is only built while it is attached.
                            if (response.getRet() == 1 && CommonUtils.isNotNull(response.getData()) && getActivity() != null) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                builder.setmSerialNumber(response.getData());
                                builder.create().show();
                            }
                        }

                        // Failures are ignored, so no dialog is shown and nothing is retried.
                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
        }
    }

    /**
     * Both builds the index request and receives its result. One instance serves as the Runnable
     * and the callback, and its Gson parses each section item.
     */
    class GetIndex implements Runnable, CallBack<MainResponse> {
        Gson gson = new Gson();

        @Override
        public void run() {
            HashMap<String, Object> params = new HashMap<>();
            // city_id and pickup_store_id below are sent only when a default exists, so a user
            // without saved defaults sends just the ip, user and phone type fields.
            params.put("ip", "");
            params.put("user_id", UserDelegate.getInstance().getUserId());
            params.put("phone_type", Meta.PARAMS_PHONE_TYPE);
            CityListBean cityListBean = CityDelegate.getInstance().getUserDefaultCity();
            if (cityListBean != null) {
                params.put("city_id", cityListBean.getCity_id());
            }
            PickupStoreDetail storeDetail = StoreDelegate.getInstance().getUserDefaultStore();
            if (storeDetail != null) {
                params.put("pickup_store_id", storeDetail.getId());
            }
            NetworkDelegate.getInstance().get(MainResponse.class, "https://mall.shop.example/app/layout/getIndex", params, this);
        }

        @Override
        public void onResponse(MainResponse response) {
            // Any parse error, such as a missing required key or a non-object element, jumps to
            // the catch. The adapter then keeps its previous content, but refresh and state still
            // reset below.
            try {
                if (response.getRet() == 1) {

                    List<MainContentBean> contentData = new ArrayList<>();

                    // Sections are added in a fixed order (banner, icon, activity, hot_sale), and
                    // that order becomes the list order in the adapter.
                    JsonObject obj = response.getData();
                    if (obj != null) {

                        // banner
                        if (obj.has("banner")) {
                            // All banner entries go into one BannerBean, so the banner takes a
                            // single list row.
                            BannerBean bannerBean = new BannerBean();
                            JsonArray arr = obj.get("banner").getAsJsonArray();
                            for (JsonElement e : arr) {
                                MainDetailBean mainDetailBean = gson.fromJson(e, MainDetailBean.class);
                                bannerBean.getData().add(mainDetailBean);
                            }
                            contentData.add(new MainContentBean(MainType.MAIN_BANNER, bannerBean));
                        }

                        // icon
                        if (obj.has("icon")) {
                            // icon is a JSON object, not an array; its values are read in key
                            // order and its keys are dropped.
                            IconBean iconBean = new IconBean();
                            JsonObject icon = obj.get("icon").getAsJsonObject();
                            for (Map.Entry<String, JsonElement> e : icon.entrySet()) {
                                MainDetailBean mainDetailBean = gson.fromJson(e.getValue(), MainDetailBean.class);
                                iconBean.getData().add(mainDetailBean);
                            }
                            contentData.add(new MainContentBean(MainType.MAIN_MENU, iconBean));
                        }

                        // 更多活动
                        if (obj.has("activity")) {
                            // Each activity element becomes its own MAIN_ACTIVITY row. For
                            // example, an array of 3 adds 3 rows, each holding its activity_info
                            // templates.
                            JsonArray arr = obj.getAsJsonArray("activity");
                            for (int i = 0; i < arr.size(); i++) {
                                ActivityBean activityBean = new ActivityBean();
                                // name, activity_info, id, template_id, seq and data must all be
                                // present here; only u_t below is optional.
                                JsonObject each = (JsonObject) arr.get(i);
                                activityBean.setName(each.get("name").getAsString());
                                JsonArray activityInfo = each.getAsJsonArray("activity_info");
                                for (int j = 0; j < activityInfo.size(); j++) {
                                    ActivityBean.ActivityTemplateBean activityTemplateBean = new ActivityBean.ActivityTemplateBean();
                                    JsonObject activityItem = (JsonObject) activityInfo.get(j);
                                    activityTemplateBean.setId(activityItem.get("id").getAsInt());
                                    activityTemplateBean.setTemplate_id(activityItem.get("template_id").getAsInt());
                                    activityTemplateBean.setSeq(activityItem.get("seq").getAsString());
                                    if (activityItem.get("u_t") != null) {
                                        activityTemplateBean.setU_t(activityItem.get("u_t").getAsLong());
                                    }
                                    // data must be a JSON object; its values become the template's
                                    // MainDetailBean list in key order.
                                    if (activityItem.get("data").getAsJsonObject() != null) {
                                        JsonObject data = activityItem.get("data").getAsJsonObject();
                                        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                                            MainDetailBean mainDetailBean = gson.fromJson(e.getValue(), MainDetailBean.class);
                                            activityTemplateBean.getData().add(mainDetailBean);
                                        }
                                    }
                                    activityBean.getTemplateBean().add(activityTemplateBean);
                                }
                                contentData.add(new MainContentBean(MainType.MAIN_ACTIVITY, activityBean));
                            }
                        }

                        // hot_sale
                        if (obj.has("hot_sale")) {
                            // Only the first hot_sale element is used, and an empty array adds no
                            // row.
                            JsonArray arr = obj.getAsJsonArray("hot_sale");
                            if (arr != null && arr.size() > 0) {
                                HotSaleBean hotSaleBean = gson.fromJson(arr.get(0), HotSaleBean.class);
                                contentData.add(new MainContentBean(MainType.MAIN_HOT, hotSaleBean));
                            }
                        }

                        // The adapter and the scroll fade are only updated when ret is 1 and data
                        // is present. Reaching this point makes the header fade active.
                        mainAdapter.setData(contentData);
                        mainAdapter.notifyDataSetChanged();
                        //滑动渐变设置数据
                        mListener.setData(true, titleBG, titleBodyLL, titleSeachLL);
                    }
                } else {
                    // A ret other than 1 only logs the message, and the list keeps what it had.
                    Logger.e(response.getError().getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ending the refresh and setting stat to 0 happens on every reply, parsed or not, so
            // the pull indicator never stays spinning.
            mRefreshLayout.refreshComplete();
            mNetworkStatLayout.setStat(0);
        }

        @Override
        public void onFailure(Exception e) {
            // A failed request ends the same way as a reply: the spinner stops, stat becomes 0,
            // and the list is unchanged.
            mRefreshLayout.refreshComplete();
            mNetworkStatLayout.setStat(0);
        }
    }
}
