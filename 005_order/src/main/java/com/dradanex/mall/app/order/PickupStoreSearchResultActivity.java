/*
 * Shows pickup stores near the place picked on the search screen, lets the user choose one, saves
 * it as the default and returns to the main screen. initData reads the bundled address bean and
 * asks OrderMar for stores around its coordinates, passing this activity as the RequestCallback.
 * successRequest fills the list and failRequest only changes the status layout. Tapping a store
 * opens a WeekTimeDialog with this activity as its callback. goodCallback saves city, store ID,
 * business tips and default store, uploads the choice, then opens the main activity.
 */
package com.dradanex.mall.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.MyUIUtils;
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
import com.dradanex.mall.lib.utils.base.model.PickupStoreAddressBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索详情
 */
public class PickupStoreSearchResultActivity extends MallBaseActivity implements AdapterView.OnItemClickListener,RequestCallback<List<PickupStoreDetail>> ,WeekTimeDialog.DialogCallBack{
    /**
     * goodCallback saves the chosen store ID under this key, and initData reads it back so the
     * adapter can mark the last chosen store.
     */
    private String PICKUP_STORE_ID_KEY="ACAIDIDNMS";
    private ListView rightListView;
    private PickupStoreRightAdapter rightAdapter;
    private List<PickupStoreDetail> rightList;
    /**
     * Read from the intent. cityID scopes the store request and is sent again by UpLoadingMsg
     * after a choice.
     */
    private String cityID,cityName;
    private TextView nearbyTip;
    private NetworkStatLayout networkStatLayout;
    private PickupStoreAddressBean addressBean;
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acayacak_seach_detail);
        Intent intent =getIntent();
        cityID=intent.getStringExtra("cityID");
        cityName=intent.getStringExtra("cityName");
        setTitle();
        networkStatLayout = (NetworkStatLayout) findViewById(R.id.store_network_stat);
        nearbyTip = (TextView) findViewById(R.id.tv_fj);
        rightListView = (ListView) findViewById(R.id.arayacak_citydesc_listView);
        // Registered with OrderApplication here and removed from it in onDestroy.
        OrderApplication.getInstance().add(this);
        initData();
    }

    /* 初始化数据 */
    private void initData() {
        // The bundle key "bund" and its "ArayacakAddressBean" entry must match what
        // PickupStoreSearchActivity.onItemClick packs.
        Bundle bund =getIntent().getBundleExtra("bund");
        // The launching intent must carry the "bund" extra; if it does not, bund is null and this
        // line throws.
        addressBean=(PickupStoreAddressBean) bund.getSerializable("ArayacakAddressBean");
        rightList=new ArrayList<>();
        rightAdapter=new PickupStoreRightAdapter(this);
        rightListView.setAdapter(rightAdapter);
        // The adapter gets the store ID saved under PICKUP_STORE_ID_KEY by goodCallback, or "NM" when nothing
        // has been saved yet.
        rightAdapter.setLastStoreId(SharePreferenceUtils.getParam(PICKUP_STORE_ID_KEY, "NM"));
        rightListView.setOnItemClickListener(this);
        if(addressBean!=null){
            // The place name is wrapped in double quotes before it is formatted into the nearby
            // tip string.
            nearbyTip.setText(getString(R.string.acayacak_fjztd, "\""+addressBean.getName()+"\""));
            networkStatLayout.setStat(2);
            // The answer comes back through successRequest or failRequest on this activity.
            OrderMar.getInstance().requestPickupStoreInCircle(cityID, addressBean.getLatitude(), addressBean.getLongitude(), this);
        }else{
            // Without a bean no request is sent, and the screen shows the same status that
            // failRequest sets.
            networkStatLayout.setStat(4);
        }
    }

    public void setTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.store_choose_title));
        mTitleBar.setTitleColor(MyUIUtils.getColor(this,R.color.blue_title));
        mTitleBar.setBackIcon(R.drawable.order_top_back);
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public boolean isUseGestureView() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        PickupStoreDetail detail=(PickupStoreDetail)rightAdapter.getItem(position);
        // This activity is passed as the dialog's callback, together with the tapped store.
        WeekTimeDialog.showDialogQH(this, detail, this);
    }


    /**
     * 开启主页面
     */
    private void openMainActivity() {
        CommonUtils.startMainActivity(this);
        // The main activity is started first. Then finishAll is called on OrderApplication, the
        // object that both this screen and the search screen register with in onCreate.
        OrderApplication.getInstance().finishAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OrderApplication.getInstance().remove(this);
    }
    @Override
    public void successRequest(List<PickupStoreDetail> dataList) {
        // Clearing before adding replaces the previous results instead of appending to them.
        rightList.clear();
        rightList.addAll(dataList);
        rightAdapter.setData(rightList);
        rightAdapter.notifyDataSetChanged();
        networkStatLayout.setStat(0);
    }

    @Override
    public void failRequest(String msg) {
        networkStatLayout.setStat(4);
    }

    public void cancelCallback() {
        //取消的
        Logger.i("用户点击了取消");
    }

    public void goodCallback(PickupStoreDetail detail) {
        //点击了确定
        networkStatLayout.setStat(2);
        // A pending city choice is saved as the user's default. It is then set to null so it is
        // applied only once.
        if(Constants.UserChoosingCity!=null){ //选择城市
            CityDelegate.getInstance().setUserDefaultCity(Constants.UserChoosingCity);
            Constants.UserChoosingCity=null;
        }
        // Saving the ID here is what lets initData mark this store the next time the screen opens.
        SharePreferenceUtils.setParam(PICKUP_STORE_ID_KEY, detail.getId());
        if(detail.getBusiness_tips()!=null){
            WeekTimeDialog.setSharpreferenceParm(detail.getBusiness_tips());
        }else{
            WeekTimeDialog.setSharpreferenceParm(null);
        }
        StoreDelegate.getInstance().setUserDefaultStore(detail); //设置默认选择的自提点
        // The IS_FIRST_APP preference is set to false once a store has been confirmed.
        SharePreferenceUtils.setParam("IS_FIRST_APP", false);
        Logger.i("----------------cityID="+cityID+",,,cityName="+cityName);
        // The upload is started before the screen switch, using the cityID this screen received
        // from the intent.
        new UpLoadingMsg(cityID, detail.getId()).startUpLoading();
        openMainActivity();
    }
}
