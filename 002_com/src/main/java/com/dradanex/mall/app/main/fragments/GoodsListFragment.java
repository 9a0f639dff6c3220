/*
 * Shows the goods of the user's default city and pickup store as one hot-sale section of
 * MainAdapter. loadGoods runs when the view is created, when the status layout's retry is tapped
 * and when EventBus delivers message 258; the fragment is registered with EventBus from attach to
 * detach. Add-to-cart taps in the adapter come back through onAnimationStart and are played by a
 * BuyGoodsAnimation aimed at a view of the host activity.
 */
package com.dradanex.mall.app.main.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.AddGoodsAnimationCallBack;
import com.dradanex.lib.utils.BuyGoodsAnimation;
import com.dradanex.mall.app.cart.network.response.GoodsListResponse;
import com.dradanex.mall.app.main.R;
import com.dradanex.mall.app.main.adapter.MainAdapter;
import com.dradanex.mall.app.main.adapter.MainType;
import com.dradanex.mall.app.main.beans.HotSaleBean;
import com.dradanex.mall.app.main.beans.MainContentBean;
import com.dradanex.mall.app.main.network.ApiMainParams;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品 tab (route goods/list): the goods on sale for the chosen pickup store, in the home page's
 * goods rows, whose plus and minus change the cart and whose tap opens the goods detail. Loaded
 * again when another store is chosen (message 258).
 */
public class GoodsListFragment extends Fragment implements AddGoodsAnimationCallBack {
    private MainAdapter mAdapter;
    private NetworkStatLayout mNetworkStatLayout;
    private BuyGoodsAnimation animation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.goods_list);
        mNetworkStatLayout = (NetworkStatLayout) view.findViewById(R.id.goods_stat_layout);
        mAdapter = new MainAdapter(getContext(), false);
        listView.setAdapter(mAdapter);
        // 加入购物车的动画飞向 MainActivity 的购物车 tab
        animation = new BuyGoodsAnimation(getActivity(), getActivity().findViewById(R.id.app_img));
        // This links the adapter's add-to-cart taps to onAnimationStart; animation is assigned
        // just above, so those calls find it set.
        mAdapter.setAnimationListenerCallback(this);
        mNetworkStatLayout.setRefreshDataListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoods();
            }
        });
        // The first load comes only after mAdapter and mNetworkStatLayout are set, since loadGoods
        // and its callbacks use both.
        loadGoods();
    }

    private void loadGoods() {
        mNetworkStatLayout.setStat(2);
        HashMap<String, String> params = new HashMap<>();
        CityListBean city = CityDelegate.getInstance(getActivity()).getUserDefaultCity();
        PickupStoreDetail store = StoreDelegate.getInstance(getActivity()).getUserDefaultStore();
        // A missing city or store is sent as an empty string, so both keys are always in the
        // request.
        params.put("city_id", city == null ? "" : city.getCity_id());
        params.put("pickup_store_id", store == null ? "" : store.getId());
        NetworkDelegate.getInstance().get(GoodsListResponse.class, ApiMainParams.goodsListUrl, params, new CallBack<GoodsListResponse>() {
            @Override
            public void onResponse(GoodsListResponse response) {
                if (response.getRet() == 1 && response.getData() != null) {
                    // The goods are split two per row by HotSaleBean, so 7 goods give 4 rows, the
                    // last holding only a left item.
                    HotSaleBean goods = new HotSaleBean(getString(R.string.goods_list_title), response.getData());
                    mAdapter.setData(Collections.singletonList(new MainContentBean(MainType.MAIN_HOT, goods)));
                    mAdapter.notifyDataSetChanged();
                    // An empty list shows state 3 over the emptied adapter, while the search
                    // screen uses 10 for its empty case.
                    mNetworkStatLayout.setStat(response.getData().isEmpty() ? 3 : 0);
                } else {
                    // A ret other than 1 or null data is shown like a failed request, and the rows
                    // from the last load stay.
                    mNetworkStatLayout.setStat(1);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mNetworkStatLayout.setStat(1);
            }
        });
    }

    @Override
    public void onAnimationStart(Drawable drawable, int[] start_location, int margin_right, int width, int height) {
        // Passes the tapped goods picture, its start point on screen, the right margin and its
        // size to the animation made in onViewCreated.
        animation.doAnim(drawable, start_location, margin_right, width, height);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void watchMessage(Message message) {
        // The null check drops a message that comes after attach but before onViewCreated, when
        // loadGoods would meet unset fields.
        if (message != null && message.what == 258 && mNetworkStatLayout != null) {
            loadGoods();
        }
    }
}
