/*
 * Shows the cities the server reports as open and marks the user's current city among them.
 * onCreate builds the views and then initData sends one GET request. A response with ret 1 fills
 * the adapter, picks the current city through getCurrentDefaultCity and shows its name in a label
 * that closes the page when tapped. The NetworkStatLayout state starts at 2, moves to 0 after such
 * a response and to 1 on failure.
 */
package com.dradanex.mall.app.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.app.main.adapter.CityListAdapter;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.common.Constants;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.CityListResponse;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import java.util.HashMap;
import java.util.List;

// 显示可选择市列表页
public class CityListActivity extends MallBaseActivity {

    private CityListAdapter adapter;
    private TextView cityLabel;
    private List<CityListBean> contentData;
    private NetworkStatLayout mNetworkStat;//网络状态

    public boolean isUseGestureView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initView();
        initData();
    }

    private void initView() {

        ListView cityList = (ListView) findViewById(R.id.main_city_list_list);
        adapter = new CityListAdapter(this);
        cityList.setAdapter(adapter);
        cityLabel = (TextView) findViewById(R.id.city_name_label);
        // The label stays hidden until a response names a current city, so a failed or rejected
        // request leaves it hidden.
        cityLabel.setVisibility(View.GONE);
        cityLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNetworkStat = (NetworkStatLayout) findViewById(R.id.net_stat_layout);
        mNetworkStat.setStat(2);
    }

    private void initData() {
        HashMap<String, String> param = new HashMap<>();

        NetworkDelegate.getInstance().get(CityListResponse.class, "http://shop.example/app/city/getOpenCity", param, new CallBack<CityListResponse>() {

            @Override
            public void onResponse(CityListResponse rsp) {
                // Any other ret value leaves the list empty and the network state at 2.
                if (rsp.getRet() == 1) {
                    contentData = rsp.getData();
                    // getCurrentDefaultCity also sets the checked flags on the list entries, so it
                    // must run before the list reaches the adapter for those flags to show.
                    final CityListBean curCity = getCurrentDefaultCity(contentData);
                    if (curCity == null) {
                        cityLabel.setVisibility(View.GONE);
                    } else {
                        cityLabel.setText(curCity.getCity_name());
                        cityLabel.setVisibility(View.VISIBLE);
                    }
                    adapter.setContentData(contentData);
                    adapter.notifyDataSetChanged();
                    mNetworkStat.setStat(0);
                }

            }

            public void onFailure(Exception e) {
                mNetworkStat.setStat(1);
            }
        });

    }

    /**
     * 获取当前选中城市
     */
    private CityListBean getCurrentDefaultCity(List<CityListBean> data) {
        CityListBean curCity = null;
        // A city chosen during this run takes precedence over the stored default from
        // CityDelegate.
        if (Constants.UserChoosingCity != null) {
            curCity = Constants.UserChoosingCity;
        } else {
            curCity = CityDelegate.getInstance().getUserDefaultCity();
        }

        // With no current city the first entry is checked but null is returned, so the label stays
        // hidden; an empty list checks nothing.
        if (curCity == null) {
            if (data.size() > 0) {
                data.get(0).setIsChecked(true);
            }
        } else {
            // Matching is by city_id. Every matching entry is checked, and curCity becomes the
            // last matching list object. If nothing matches, the original object is returned, so
            // the label shows its name while no entry is checked.
            for (int i = 0; i < data.size(); i++) {
                if (curCity == null) {
                    if (i == 0) {
                        curCity = data.get(i);
                        data.get(i).setIsChecked(true);
                        break;
                    }
                } else {
                    String cityId = curCity.getCity_id();
                    if (cityId.equals(data.get(i).getCity_id())) {
                        curCity = data.get(i);
                        data.get(i).setIsChecked(true);
                    }
                }
            }
        }
        return curCity;
    }

}
