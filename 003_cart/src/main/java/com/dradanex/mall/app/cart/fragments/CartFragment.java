/*
 * Builds the cart tab and ties it to CartMgr, the shared cart holder. onViewCreated wires the
 * views, registers as CartMgr's calculate observer, requests a calculation so the totals fill in,
 * shows the default pickup store and pulls the cart. Pulls run again on each pull-to-refresh and
 * each time the hidden fragment is shown again. Totals come through onChange and a new store
 * through EventBus message 258; the observer lasts until onDestroyView, EventBus registration from
 * attach to detach.
 */
package com.dradanex.mall.app.cart.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.NoDoubleClickListener;
import com.dradanex.mall.app.cart.CartMgr;
import com.dradanex.mall.app.cart.R;
import com.dradanex.mall.app.cart.adapter.CartListAdapter;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.observer.CartCalculateObserver;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrClassicFrameLayout;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrDefaultHandler;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrFrameLayout;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车
 * The cart tab (route cart/list): the cart's goods in their groups (CartListAdapter over CartMgr's
 * rows), brought up to date when the tab opens and on a pull; the bottom bar with check-all, the
 * totals and the pay button; the sign-in prompt below the empty cart of a guest; the pickup store
 * the cart is for.
 */
public class CartFragment extends Fragment implements CartCalculateObserver {
    /**
     * The screen is started with setClassName and this string, so this module needs no
     * compile-time reference to the pay package's class.
     */
    private static final String ORDER_CONFIRM_ACTIVITY = "com.dradanex.mall.app.pay.OrderConfirmActivity";

    private TextView mPickupStore;
    private PtrClassicFrameLayout mRefreshLayout;
    private CartListAdapter mCartListAdapter;
    private View mEmptyLogin;
    private CheckBox mCheckAll;
    private TextView mTotalPrice;
    private TextView mPrivilegePrice;
    private TextView mTotalWeight;
    private Button mConfirmToPay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cart_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPickupStore = (TextView) view.findViewById(R.id.cart_nav_choose_pickup_store);
        mRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        RecyclerView goodsList = (RecyclerView) view.findViewById(R.id.cart_good_list);
        NetworkStatLayout networkStatLayout = (NetworkStatLayout) view.findViewById(R.id.net_stat_layout);
        mEmptyLogin = view.findViewById(R.id.cart_empty);
        View bottomBar = view.findViewById(R.id.cart_bottom_ll);
        mCheckAll = (CheckBox) view.findViewById(R.id.cart_bottom_check);
        mTotalPrice = (TextView) view.findViewById(R.id.cart_total_price);
        mPrivilegePrice = (TextView) view.findViewById(R.id.cart_privilege_price);
        mTotalWeight = (TextView) view.findViewById(R.id.cart_total_weight);
        mConfirmToPay = (Button) view.findViewById(R.id.confirm_to_pay);

        mPickupStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new store's name reaches the label only when message 258 arrives in
                // watchMessage.
                Small.openUri("order/store_list", getActivity());
            }
        });
        view.findViewById(R.id.cart_empty_goto_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Small.openUri("login/detail", getActivity());
            }
        });

        // The rows are inflated without a parent, so they are given the list's width here.
        goodsList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        // The adapter gets the status layout and the bottom bar, and this fragment never sets
        // their visibility itself.
        mCartListAdapter = new CartListAdapter(getActivity(), networkStatLayout, bottomBar);
        mCartListAdapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Check-all copies the adapter's value here; its own handler listens for clicks
                // rather than check changes, so this does not recheck every row again.
                mCheckAll.setChecked(isChecked);
            }
        });
        goodsList.setAdapter(mCartListAdapter);
        mCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time of the click the box has already toggled, so isChecked is the new
                // state that checkAll applies to the rows.
                mCartListAdapter.checkAll(mCheckAll, mCheckAll.isChecked());
            }
        });

        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullCart();
            }
        });

        mConfirmToPay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Cases are checked in order: a guest goes to sign in, a cart CartMgr allows to
                // pay opens order confirmation, and otherwise a toast gives the limit that blocks
                // payment.
                if (!UserDelegate.getInstance().isLogin()) {
                    Small.openUri("login/detail", getActivity()); // 订单需要登录，游客先去登录
                } else if (CartMgr.getInstance().isCanPay()) {
                    Intent intent = new Intent();
                    intent.setClassName(getActivity(), ORDER_CONFIRM_ACTIVITY);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.cart_cannot_pay_because_limit, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Registering before updateCalculate lets the totals from that call reach onChange and
        // fill the bottom bar.
        CartMgr.getInstance().registerCartCalculateObserver(this);
        CartMgr.getInstance().updateCalculate();
        showPickupStore(StoreDelegate.getInstance(getActivity()).getUserDefaultStore());
        pullCart();
    }

    /**
     * Signed in, the cart comes from the server; as a guest, the goods' current info is merged
     * into the local cart.
     */
    private void pullCart() {
        CartMgr.getInstance().pullCartList(new CartMgr.LoadCartListListener() {
            @Override
            public void update() {
                // Every pull, however it started, ends the refresh animation, syncs check-all with
                // CartMgr's state and looks at the sign-in prompt again.
                mRefreshLayout.refreshComplete();
                mCheckAll.setChecked(CartMgr.getInstance().isAllChecked());
                showEmptyLogin();
            }
        });
    }

    private void showEmptyLogin() {
        // The prompt needs both an empty list and a guest; a signed-in user with an empty cart
        // sees no prompt.
        boolean show = mCartListAdapter.isEmpty() && !UserDelegate.getInstance().isLogin();
        mEmptyLogin.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showPickupStore(PickupStoreDetail store) {
        // A store without a name is treated like no store, and the choose-shop text is shown.
        if (store != null && store.getName() != null) {
            mPickupStore.setText(getString(R.string.cart_target_shop, store.getName()));
        } else {
            mPickupStore.setText(R.string.cart_choose_shop);
        }
    }

    /**
     * Totals of the checked goods; the list is reloaded after the totals, so the sign-in prompt is
     * looked at once that is done.
     */
    @Override
    public void onChange(String totalPrice, int count, int countAll, String fullCutMoney, String totalWeight) {
        mTotalPrice.setText("¥" + totalPrice);
        mPrivilegePrice.setText(getString(R.string.cart_privilege, fullCutMoney));
        mTotalWeight.setText(getString(R.string.cart_weight, totalWeight));
        mConfirmToPay.setText(getString(R.string.cart_goto_charge, count));
        // Posting runs the check as a later message on the main thread, so isEmpty sees the
        // adapter after the reload rather than the old rows.
        mEmptyLogin.post(new Runnable() {
            @Override
            public void run() {
                showEmptyLogin();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again, for example after switching back from another tab, pulls a fresh
        // cart; being hidden does nothing.
        if (!hidden) {
            pullCart();
        }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onChange writes into this view's TextViews, so the observer is removed together with the
        // view.
        CartMgr.getInstance().unregisterCartCalculateObserver(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void watchMessage(Message message) {
        // The label changes only when obj is a PickupStoreDetail; a 258 message carrying anything
        // else is ignored, and the cart itself is not pulled here.
        if (message != null && message.what == 258 && message.obj instanceof PickupStoreDetail) {
            showPickupStore((PickupStoreDetail) message.obj);
        }
    }
}
