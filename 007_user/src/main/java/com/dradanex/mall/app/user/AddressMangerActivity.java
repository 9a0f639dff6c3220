/*
 * Lists the user's addresses in two sections, usable and not usable now, and lets the user add
 * one. loadData sends a GET for the address list and this activity is its callback. onResponse
 * fills both adapters and hides any section with no rows, and the status layout shows the outcome,
 * with its retry calling loadData again. The add button opens ChangeAddressActivity under request
 * 11 and forwards mWhereFrom, so the same mode reaches both adapters and the edit screen. When
 * that screen returns, onActivityResult either closes this one as well or reloads the list.
 */
package com.dradanex.mall.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.user.adapter.UserAddressAdapter;
import com.dradanex.mall.app.user.adapter.UserUnableAddressAdapter;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.app.user.network.response.AddressListResponse;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;

import java.util.HashMap;

/**
 * 收货地址管理: the usable addresses and those not usable now, adding and editing (request 11).
 * Extra "whereFrom": 0x201 from the Mine tab; 0x202 (514) to pick an address for an order, where a
 * tapped address is posted (256) and the screen closes.
 */
public class AddressMangerActivity extends MallBaseActivity implements CallBack<AddressListResponse>,
        UserAddressAdapter.UserAddrCallback, UserUnableAddressAdapter.Callback {
    private int mWhereFrom;
    private View mEnableLayout, mDisableLayout;
    private UserAddressAdapter mEnableAdapter;
    private UserUnableAddressAdapter mDisableAdapter;
    private NetworkStatLayout mNetworkStat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        // Without the extra the screen falls back to 0x201, so a caller that wants picking mode
        // (0x202, that is 514) must pass it explicitly.
        mWhereFrom = getIntent().getIntExtra("whereFrom", 0x201);
        TitleBar titleBar = (TitleBar) findViewById(R.id.address_title);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.user_address_new_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressMangerActivity.this, ChangeAddressActivity.class);
                intent.putExtra("change_status", UserApplication.ADD_ADDRESS);
                // The mode is forwarded under a different key, "mine_pay", which is the key
                // ChangeAddressActivity reads to decide whether a save also picks the address.
                intent.putExtra("mine_pay", mWhereFrom);
                // The request code 11 must match the check in onActivityResult; with any other
                // code the list would not refresh after a save.
                startActivityForResult(intent, 11);
            }
        });
        mEnableLayout = findViewById(R.id.enable_addr_layout);
        mDisableLayout = findViewById(R.id.disable_addr_layout);
        // Each adapter takes this activity as its callback, so a deletion made inside a list can
        // hide that list's section without a reload.
        mEnableAdapter = new UserAddressAdapter(this, mWhereFrom);
        mEnableAdapter.setCallback(this);
        ((ListView) findViewById(R.id.user_address_list)).setAdapter(mEnableAdapter);
        mDisableAdapter = new UserUnableAddressAdapter(this, mWhereFrom);
        mDisableAdapter.setCallback(this);
        ((ListView) findViewById(R.id.user_address_unable_list)).setAdapter(mDisableAdapter);
        mNetworkStat = (NetworkStatLayout) findViewById(R.id.store_network_stat);
        mNetworkStat.setRefreshDataListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    /**
     * user_id, token and pickup_store_id are added to every request by UserMgr.
     */
    private void loadData() {
        // State 2 stays on while the request runs; onResponse replaces it with 0 or 1, and
        // onFailure with 1.
        mNetworkStat.setStat(2);
        NetworkDelegate.getInstance().get(AddressListResponse.class, ApiParams.getAddressList, new HashMap<String, String>(), this);
    }

    @Override
    public void onResponse(AddressListResponse response) {
        // Success needs both ret 1 and non-null data; ret 1 with null data takes the error branch
        // and shows the retry state.
        if (response.getRet() == 1 && response.getData() != null) {
            mNetworkStat.setStat(0);
            mEnableAdapter.setUserAddressBeans(response.getData().getEnable());
            mEnableAdapter.notifyDataSetChanged();
            mDisableAdapter.setUserAddressBeans(response.getData().getDisable());
            mDisableAdapter.notifyDataSetChanged();
            // Visibility is worked out from the adapter counts after the new rows are set, so if
            // both lists come back empty, neither section is shown.
            mEnableLayout.setVisibility(mEnableAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            mDisableLayout.setVisibility(mDisableAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        } else {
            mNetworkStat.setStat(1);
            // The server message is shown only when an error object came with the reply; otherwise
            // the retry state is the only sign of failure.
            if (response.getError() != null) {
                MyUIUtils.makeToast(this, response.getError().getMsg());
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        // A transport failure shows no toast, only the retry state, whose listener calls loadData
        // again.
        mNetworkStat.setStat(1);
    }

    @Override
    public void onUserAddrDelete(int position, int listSize) {
        // listSize is the count the adapter passes after its deletion; at 0 the usable section is
        // hidden in place.
        mEnableLayout.setVisibility(listSize == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDelete(int position, int currentSize) {
        // This works the same way for the section of addresses not usable now.
        mDisableLayout.setVisibility(currentSize == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * An address saved for the order ("picked") closes this screen too; otherwise the list is
     * loaded again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add screen acts here; backing out of that screen leaves the
        // list as it was.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // ChangeAddressActivity sets "picked" only after it has already posted the address for
            // the order, so closing here sends the user straight back to the order.
            if (data != null && data.getBooleanExtra("picked", false)) {
                finish();
            } else {
                loadData();
            }
        }
    }
}
