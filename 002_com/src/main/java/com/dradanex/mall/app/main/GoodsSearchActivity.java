/*
 * Searches the goods of the user's default city and pickup store by keyword. A search starts from
 * the keyboard's search action, the search button or the status layout's retry; each sends one GET
 * and shows the reply as a single hot-sale section in MainAdapter. The status layout moves between
 * the state set before the request and those set by the reply or failure.
 */
package com.dradanex.mall.app.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.app.cart.network.response.GoodsListResponse;
import com.dradanex.mall.app.main.adapter.MainAdapter;
import com.dradanex.mall.app.main.adapter.MainType;
import com.dradanex.mall.app.main.beans.HotSaleBean;
import com.dradanex.mall.app.main.beans.MainContentBean;
import com.dradanex.mall.app.main.network.ApiMainParams;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;

import java.util.Collections;
import java.util.HashMap;

/**
 * 搜索商品 (route goods/search): the goods of the chosen pickup store whose name holds the keyword,
 * in the home page's goods rows (plus and minus change the cart, a tap opens the goods detail).
 */
public class GoodsSearchActivity extends MallBaseActivity {
    private EditText mKeyword;
    private MainAdapter mAdapter;
    private NetworkStatLayout mNetworkStat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        TitleBar titleBar = (TitleBar) findViewById(R.id.goods_search_title);
        titleBar.setTitle(getString(R.string.mall_main_search));
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mKeyword = (EditText) findViewById(R.id.goods_search_keyword);
        mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false so
                // the EditText keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.goods_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        ListView listView = (ListView) findViewById(R.id.goods_search_list);
        mAdapter = new MainAdapter(this, false);
        listView.setAdapter(mAdapter);
        mNetworkStat = (NetworkStatLayout) findViewById(R.id.goods_search_stat);
        // Retry reruns search with the text in the field at that moment, so if the field has been
        // cleared the retry does nothing.
        mNetworkStat.setRefreshDataListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String keyword = mKeyword.getText().toString().trim();
        // Blank or whitespace-only input returns before the status or the list is touched, so what
        // was shown before stays.
        if (keyword.length() == 0) {
            return;
        }
        // This state stays until one of the callbacks replaces it with 0, 10 or 1.
        mNetworkStat.setStat(2);
        HashMap<String, String> params = new HashMap<>();
        CityListBean city = CityDelegate.getInstance(this).getUserDefaultCity();
        PickupStoreDetail store = StoreDelegate.getInstance(this).getUserDefaultStore();
        params.put("keyword", keyword);
        // A missing city or store is sent as an empty string rather than left out, so the request
        // always carries all three keys.
        params.put("city_id", city == null ? "" : city.getCity_id());
        params.put("pickup_store_id", store == null ? "" : store.getId());
        NetworkDelegate.getInstance().get(GoodsListResponse.class, ApiMainParams.goodsSearchUrl, params, new CallBack<GoodsListResponse>() {
            @Override
            public void onResponse(GoodsListResponse response) {
                if (response.getRet() == 1 && response.getData() != null) {
                    // All results become one section titled with the search-result string;
                    // HotSaleBean pairs them two per row, so 5 goods give 3 rows, the last with
                    // only a left item.
                    HotSaleBean goods = new HotSaleBean(getString(R.string.goods_search_result), response.getData());
                    // setData replaces the whole list, so no rows from an earlier search remain.
                    mAdapter.setData(Collections.singletonList(new MainContentBean(MainType.MAIN_HOT, goods)));
                    mAdapter.notifyDataSetChanged();
                    // 10: 没有搜索结果
                    mNetworkStat.setStat(response.getData().isEmpty() ? 10 : 0);
                } else {
                    // A reply with ret other than 1 or with null data is shown like a network
                    // failure, and the previous results stay in the adapter.
                    mNetworkStat.setStat(1);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mNetworkStat.setStat(1);
            }
        });
    }
}
