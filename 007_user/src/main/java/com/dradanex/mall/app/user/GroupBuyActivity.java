/*
 * Shows the user's group-buy orders. loadData puts up the loading state and sends a single GET for
 * page 1 with 20 rows, and this activity is the callback. A reply with ret 1 and data hands its
 * rows to GroupAdapter. Any other reply sets the retry state and shows a fixed message, and a
 * transport failure sets the retry state only. The retry button calls loadData again.
 */
package com.dradanex.mall.app.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.user.adapter.GroupAdapter;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.app.user.network.response.UserGroupOrderResponse;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;

import java.util.HashMap;

/**
 * 我的团购 (route user/group_buy): the user's group-buy orders.
 */
public class GroupBuyActivity extends MallBaseActivity implements CallBack<UserGroupOrderResponse> {
    private GroupAdapter mAdapter;
    private NetworkStatLayout mNetworkStat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gropu_buy);
        TitleBar titleBar = (TitleBar) findViewById(R.id.group_buy_title_bar);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNetworkStat = (NetworkStatLayout) findViewById(R.id.store_network_stat);
        mNetworkStat.setRefreshDataListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mAdapter = new GroupAdapter(this);
        // The adapter is given the same status view; onResponse itself does not change the state
        // on success.
        mAdapter.setNetworkStatLayout(mNetworkStat);
        ((ListView) findViewById(R.id.lv_group_desc)).setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        mNetworkStat.setStat(2);
        HashMap<String, String> params = new HashMap<>();
        // Only the first 20 orders are requested, and nothing asks for further pages.
        params.put("page", "1");
        params.put("size", "20");
        NetworkDelegate.getInstance().get(UserGroupOrderResponse.class, ApiParams.getGroupBuyOrderList, params, this);
    }

    @Override
    public void onResponse(UserGroupOrderResponse response) {
        if (response.getRet() == 1 && response.getData() != null) {
            mAdapter.setData(response.getData().getRows());
            mAdapter.notifyDataSetChanged();
        } else {
            mNetworkStat.setStat(1);
            // The toast uses a fixed local message rather than the server's error text.
            MyUIUtils.makeToast(this, getString(R.string.group_error_msg));
        }
    }

    @Override
    public void onFailure(Exception e) {
        // A failure shows no toast, only the retry state.
        mNetworkStat.setStat(1);
    }
}
