/*
 * Shows one pickup store's details, loaded by the "storeID" extra, and lets the user confirm the
 * store when the screen is opened for choosing. onCreate reads the extras, sets the status layout
 * to state 2 and asks OrderMar for the store, with this activity as the callback. successRequest
 * keeps the result in store, fills the text views and sets state 0. failRequest sets state 4.
 * Tapping the phone row dials the store. The choose button opens the business-hours dialog, and
 * confirming it hands the store to PickupStoreListActivity.chooseStore.
 */
package com.dradanex.mall.app.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.order.presenter.RequestCallback;
import com.dradanex.mall.app.order.presenter.OrderMar;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.WeekTimeDialog;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;

/**
 * 自提点详情 (CommonUtils.openPickupStoreDetail)：店名、地址、营业时间、电话（点击拨打）。extras "storeID",
 * "cityID", "cityName", boolean "onlyShow"：不是只看时，可以选这家自提点。
 */
public class PickupStoreDetailActivity extends MallBaseActivity implements View.OnClickListener,
        RequestCallback<PickupStoreDetail>, WeekTimeDialog.DialogCallBack {
    private String storeID, cityID;
    private boolean onlyShow;
    private PickupStoreDetail store;
    private NetworkStatLayout networkStatLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arayacak_detail);
        storeID = getIntent().getStringExtra("storeID");
        cityID = getIntent().getStringExtra("cityID");
        // When the extra is absent, onlyShow defaults to true, so the choose button stays hidden
        // unless the caller passes false.
        onlyShow = getIntent().getBooleanExtra("onlyShow", true);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.store_detail_title));
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_callphone).setOnClickListener(this);
        findViewById(R.id.bt_checkAcayacak).setOnClickListener(this);
        findViewById(R.id.bt_checkAcayacak).setVisibility(onlyShow ? View.GONE : View.VISIBLE);
        networkStatLayout = (NetworkStatLayout) findViewById(R.id.store_network_stat);
        networkStatLayout.setStat(2);
        OrderMar.getInstance().requestPickupStoreDetail(storeID, this);
        // Only the choosing mode is registered with OrderApplication. That puts this screen among
        // the activities finishAll acts on once chooseStore completes.
        if (!onlyShow) {
            OrderApplication.getInstance().add(this);
        }
    }

    @Override
    public void successRequest(PickupStoreDetail data) {
        // The click handlers read this field, and it stays null until a request succeeds.
        store = data;
        ((TextView) findViewById(R.id.tv_name)).setText(data.getName());
        ((TextView) findViewById(R.id.tv_xsds)).setText(data.getAddress());
        ((TextView) findViewById(R.id.tv_time)).setText(getString(R.string.acayacak_busine_time) + data.getBusiness_time());
        ((TextView) findViewById(R.id.tv_phone)).setText(getString(R.string.acayacak_busine_phone) + data.getPhone());
        findViewById(R.id.tv_flag).setVisibility(data.isSupportDeliver() ? View.VISIBLE : View.GONE);
        networkStatLayout.setStat(0);
    }

    @Override
    public void failRequest(String msg) {
        networkStatLayout.setStat(4);
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the loaded store, so taps before successRequest, or after a failed
        // request, do nothing.
        if (store == null) {
            return;
        }
        if (v.getId() == R.id.ll_callphone) {
            MyUIUtils.startPhone(this, store.getPhone());
        } else {
            WeekTimeDialog.showDialogQH(this, store, this);
        }
    }

    @Override
    public void goodCallback(PickupStoreDetail detail) {
        // The city id passed on comes from the intent extras, not from the loaded store.
        PickupStoreListActivity.chooseStore(this, cityID, detail);
    }

    @Override
    public void cancelCallback() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OrderApplication.getInstance().remove(this);
    }
}
