/*
 * Lists the pickup stores of one city and makes a confirmed store the user's saved default.
 * onCreate takes the city from Constants.UserChoosingCity and falls back to the saved default
 * city. With neither, it sets state 4 and opens the city list; otherwise it shows the city name
 * and calls loadStores. Results land in successRequest, which refills storeList, the same list the
 * adapter holds. Tapping a row opens the business-hours dialog, and confirming it goes through
 * chooseStore, which the detail screen also calls.
 */
package com.dradanex.mall.app.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.mall.app.order.adapter.PickupStoreRightAdapter;
import com.dradanex.mall.app.order.presenter.RequestCallback;
import com.dradanex.mall.app.order.presenter.OrderMar;
import com.dradanex.mall.app.order.presenter.UpLoadingMsg;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.WeekTimeDialog;
import com.dradanex.mall.lib.utils.base.common.Constants;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;

import net.wequick.small.Small;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择自提点 (order/store_list)：正在选的城市（没有时为默认城市）的自提点。点一家先显示它的营业时间
 * 提示，确定后设为默认自提点并进入首页。城市栏打开城市列表 (main/city)，搜索栏按地点找附近的自提点。
 * 还没有城市时先打开城市列表。
 */
public class PickupStoreListActivity extends MallBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        RequestCallback<List<PickupStoreDetail>>, WeekTimeDialog.DialogCallBack {
    /**
     * 上次确定的自提点 id
     */
    static final String PICKUP_STORE_ID_KEY = "ACAIDIDNMS";
    private TitleBar mTitleBar;
    private TextView cityTextView;
    private ListView storeListView;
    private PickupStoreRightAdapter storeAdapter;
    /**
     * Handed to the adapter once in onCreate and afterwards only cleared and refilled, so the
     * adapter sees each new result after notifyDataSetChanged without another setData call.
     */
    private List<PickupStoreDetail> storeList = new ArrayList<>();
    private NetworkStatLayout networkStatLayout;
    /**
     * Null until a city is known. loadStores, the search button and goodCallback all read it.
     */
    private CityListBean city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arayacak_activity);
        OrderApplication.getInstance().add(this);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.store_choose_title));
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cityTextView = (TextView) findViewById(R.id.tv_location_city);
        findViewById(R.id.location_city).setOnClickListener(this);
        findViewById(R.id.tv_title_center).setOnClickListener(this);
        networkStatLayout = (NetworkStatLayout) findViewById(R.id.store_network_stat_holder);
        networkStatLayout.setRefreshDataListener(this);
        storeListView = (ListView) findViewById(R.id.arayacak_citydesc_listView);
        storeAdapter = new PickupStoreRightAdapter(this);
        // The adapter marks the row whose id matches the last confirmed store id, with "NM" as the
        // fallback when nothing has been saved.
        storeAdapter.setLastStoreId(SharePreferenceUtils.getParam(PICKUP_STORE_ID_KEY, "NM"));
        storeAdapter.setData(storeList);
        storeListView.setAdapter(storeAdapter);
        storeListView.setOnItemClickListener(this);
        StoreDelegate.getInstance(this);
        // A city picked during this visit takes precedence over the saved default. chooseStore
        // later promotes it to the default.
        city = Constants.UserChoosingCity != null ? Constants.UserChoosingCity : CityDelegate.getInstance(this).getUserDefaultCity();
        if (city == null) {
            cityTextView.setText(R.string.order_location_city_choose);
            networkStatLayout.setStat(4);
            Small.openUri("main/city", this);
        } else {
            cityTextView.setText(city.getCity_name());
            loadStores();
        }
    }

    private void loadStores() {
        // State 2 is set before the request, and successRequest or failRequest replaces it.
        networkStatLayout.setStat(2);
        OrderMar.getInstance().requestPickupStoreList(city.getCity_id(), this);
    }

    @Override
    public void onClick(View v) {
        // The search screen needs the city id and name as extras, so it opens only once a city is
        // known.
        if (v.getId() == R.id.tv_title_center && city != null) {
            Intent intent = new Intent(this, PickupStoreSearchActivity.class);
            intent.putExtra("cityID", city.getCity_id());
            intent.putExtra("cityName", city.getCity_name());
            startActivity(intent);
        } else if (v.getId() == R.id.location_city || city == null) {
            Small.openUri("main/city", this);
        } else {
            loadStores();
        }
    }

    @Override
    public void successRequest(List<PickupStoreDetail> dataList) {
        storeList.clear();
        storeList.addAll(dataList);
        storeAdapter.notifyDataSetChanged();
        // An empty result gets state 4 and a non-empty one state 0; for example, 3 stores give
        // state 0.
        networkStatLayout.setStat(storeList.isEmpty() ? 4 : 0);
    }

    @Override
    public void failRequest(String msg) {
        // A failed request gets state 1, which differs from the state 4 used for an empty result.
        networkStatLayout.setStat(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Confirming the dialog calls goodCallback; cancelling calls cancelCallback, which does
        // nothing.
        WeekTimeDialog.showDialogQH(this, (PickupStoreDetail) storeAdapter.getItem(position), this);
    }

    @Override
    public void goodCallback(PickupStoreDetail detail) {
        // city cannot be null here, because rows exist only after loadStores, and loadStores runs
        // only once a city is set.
        chooseStore(this, city.getCity_id(), detail);
    }

    @Override
    public void cancelCallback() {
    }

    /**
     * 确定自提点：正在选的城市成为默认城市，该店成为默认自提点（并记下它的提示），上传选择，进入首页并关闭选自提点的页面。
     */
    static void chooseStore(Activity activity, String cityID, PickupStoreDetail detail) {
        // A city picked during this visit becomes the default only when a store is confirmed.
        // Clearing it afterwards stops a later confirmation from applying it again.
        if (Constants.UserChoosingCity != null) {
            CityDelegate.getInstance().setUserDefaultCity(Constants.UserChoosingCity);
            Constants.UserChoosingCity = null;
        }
        // Saved under the key the store adapters read as lastStoreId, so this store is marked the
        // next time a store list is shown.
        SharePreferenceUtils.setParam(PICKUP_STORE_ID_KEY, detail.getId());
        WeekTimeDialog.setSharpreferenceParm(detail.getBusiness_tips());
        StoreDelegate.getInstance().setUserDefaultStore(detail);
        SharePreferenceUtils.setParam("IS_FIRST_APP", false);
        new UpLoadingMsg(cityID, detail.getId()).startUpLoading();
        // The main screen is started first. Then finishAll is called on OrderApplication, where
        // this list, the search screens and a choosing detail screen register themselves.
        CommonUtils.startMainActivity(activity);
        OrderApplication.getInstance().finishAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration that onCreate made.
        OrderApplication.getInstance().remove(this);
    }
}
