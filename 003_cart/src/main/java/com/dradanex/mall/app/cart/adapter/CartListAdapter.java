/*
 * Feeds the cart RecyclerView from rows that CartMgr reads from its local database, where each row
 * is a map keyed by CartType values. getItemViewType takes the row's view type, onCreateViewHolder
 * builds the matching CartInnerHolder and wraps it in a CartHolder, and onBindViewHolder casts it
 * back to bind the row's bean, position marker and divider flag. The list reloads whenever CartMgr
 * reports a pull, and its empty state drives the network status layout and the bottom bar. Rows
 * holding a CartGoodsBean open the goods detail page when clicked.
 */
package com.dradanex.mall.app.cart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.NoDoubleClickListener;
import com.dradanex.mall.app.cart.CartMgr;
import com.dradanex.mall.app.cart.CartPulledListener;
import com.dradanex.mall.lib.utils.StartGoodsDetailUtil;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.PurchaseBean;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.CartHolder> {

    /**
     * In each row map, the non-negative key is the view type and maps to that row's data (a
     * CartGoodsBean, a PurchaseBean or nothing for plain titles). Negative keys such as
     * CART_TYPE_POSITION carry extra values.
     */
    private List<HashMap<Integer, Object>> mContentData = new ArrayList<>();

    private Context mContext;
    private NetworkStatLayout networkStatLayout;
    private View bottomBar;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public CartListAdapter(Context context, NetworkStatLayout netStatLayout, View cartBottomBar) {
        this.mContext = context;
        this.networkStatLayout = netStatLayout;
        this.bottomBar = cartBottomBar;

        // Registered in the constructor, so each new adapter replaces the listener it sets on
        // CartMgr. After a reload, if every item is checked, the check listener is called with a
        // null button and true, so that listener must accept a null view.
        CartMgr.getInstance().setPulledListener(new CartPulledListener() {
            @Override
            public void onPull() {
                setData();
                if (onCheckedChangeListener != null && CartMgr.getInstance().isAllChecked())
                    onCheckedChangeListener.onCheckedChanged(null, true);
            }
        });
        setData();
    }

    /**
     * Rebuilds the whole list from the database and redraws everything. An empty list gives the
     * status layout a different stat value and hides the bottom bar; a non-empty list shows the
     * bar.
     */
    private void setData() {
        Logger.e("setData");
        mContentData.clear();
        mContentData.addAll(CartMgr.getInstance().getAllGoodsFromDb());

        if (networkStatLayout != null)
            networkStatLayout.setStat(mContentData.isEmpty() ? 5 : 0);
        if (bottomBar != null) bottomBar.setVisibility(mContentData.isEmpty() ? View.GONE : View.VISIBLE);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mContentData.isEmpty();
    }

    /**
     * Both limit item types and normal items share the CartValidGoods holder, while each title
     * type has its own holder.
     */
    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CartInnerHolder viewHolder;
        switch (viewType) {
            case CartType.CART_LIMIT_SINGLE_TITLE: {
                viewHolder = new CartSingleLimit(mContext);
            }
            break;
            case CartType.CART_LIMIT_SINGLE:
            case CartType.CART_LIMIT_MULTIPLE: {
                viewHolder = new CartValidGoods(mContext);
            }
            break;
            case CartType.CART_LIMIT_MULTIPLE_TITLE: {
                viewHolder = new CartMultipleLimit(mContext);
            }
            break;
            case CartType.CART_NOT_SUPPORT_TITLE: {
                viewHolder = new CartUnsupportTitle(mContext);
            }
            break;
            case CartType.CART_NOT_SUPPORT: {
                viewHolder = new CartUnsupport(mContext);
            }
            break;
            case CartType.CART_NORMAL: {
                viewHolder = new CartValidGoods(mContext);
            }
            break;
            case CartType.CART_INVALID: {
                viewHolder = new CartInvalidGoods(mContext);
            }
            break;
            case CartType.CART_INVALID_TITLE: {
                viewHolder = new CartInvalidTitle(mContext);
            }
            break;
            // An unknown type renders as an empty TextView, so an unexpected key does not crash
            // row creation.
            default:
                viewHolder = new CartInnerHolder() {
                    @Override
                    public View getItemView() {
                        return new TextView(mContext);
                    }
                };
        }

        return new CartHolder(viewHolder, viewHolder.getItemView());
    }

    @Override
    public void onBindViewHolder(CartHolder holder, int position) {
        CartInnerHolder cartInnerHolder = holder.getInnerHolder();
        int type = getItemViewType(position);
        // Only the first row is drawn without a divider line.
        boolean showDiv = position != 0;
        HashMap<Integer, Object> item = (HashMap<Integer, Object>) getItem(position);
        Logger.e("getView" + position);
        switch (getItemViewType(position)) {
            case CartType.CART_NORMAL: {
                CartValidGoods cartValidGoods = ((CartValidGoods) cartInnerHolder);
                CartGoodsBean cartGoodsBean = (CartGoodsBean) item.get(type);
                // Rows without a position entry default to 0, which the holders treat as not being
                // the bottom row.
                int pos = item.containsKey(CartType.CART_TYPE_POSITION) ? (int) item.get(CartType.CART_TYPE_POSITION) : 0;
                cartValidGoods.setData(cartGoodsBean, pos, onCheckedChangeListener);
            }
            break;
            case CartType.CART_LIMIT_SINGLE_TITLE:
                CartSingleLimit cartSingleLimit = ((CartSingleLimit) cartInnerHolder);
                cartSingleLimit.setData(showDiv);
                break;
            case CartType.CART_LIMIT_SINGLE:
            case CartType.CART_LIMIT_MULTIPLE: {
                CartValidGoods cartValidGoods = ((CartValidGoods) cartInnerHolder);
                CartGoodsBean cartGoodsBean = (CartGoodsBean) item.get(type);
                int pos = item.containsKey(CartType.CART_TYPE_POSITION) ? (int) item.get(CartType.CART_TYPE_POSITION) : 0;
                cartValidGoods.setData(cartGoodsBean, pos, onCheckedChangeListener);
            }
            break;
            case CartType.CART_LIMIT_MULTIPLE_TITLE: {
                CartMultipleLimit cartMultipleLimit = (CartMultipleLimit) cartInnerHolder;
                PurchaseBean purchaseBean = (PurchaseBean) item.get(type);
                cartMultipleLimit.setData(purchaseBean, showDiv);
            }
            break;
            case CartType.CART_NOT_SUPPORT_TITLE: {
                CartUnsupportTitle cartUnsupportTitle = (CartUnsupportTitle) cartInnerHolder;
                cartUnsupportTitle.setData(showDiv);
            }
            break;
            case CartType.CART_NOT_SUPPORT: {
                CartUnsupport cartUnsupport = (CartUnsupport) cartInnerHolder;
                CartGoodsBean cartGoodsBean = (CartGoodsBean) item.get(type);
                int pos = item.containsKey(CartType.CART_TYPE_POSITION) ? (int) item.get(CartType.CART_TYPE_POSITION) : 0;
                cartUnsupport.setData(cartGoodsBean, pos);

            }
            break;
            case CartType.CART_INVALID: {
                CartInvalidGoods cartInvalidGoods = (CartInvalidGoods) cartInnerHolder;
                CartGoodsBean cartGoodsBean = (CartGoodsBean) item.get(type);
                int pos = item.containsKey(CartType.CART_TYPE_POSITION) ? (int) item.get(CartType.CART_TYPE_POSITION) : 0;
                cartInvalidGoods.setData(cartGoodsBean, pos);

            }
            break;
            case CartType.CART_INVALID_TITLE: {
                CartInvalidTitle cartInvalidTitle = (CartInvalidTitle) cartInnerHolder;
                cartInvalidTitle.setData(showDiv);
            }
            break;
        }
        // This is decided by the value rather than the type, so any row that holds a goods bean
        // becomes clickable. NoDoubleClickListener filters rapid repeat taps; if no detail URL is
        // present, a toast is shown instead of opening a page.
        if (item.get(type) instanceof CartGoodsBean) {
            final CartGoodsBean bean = (CartGoodsBean) item.get(type);
            cartInnerHolder.getItemView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (CommonUtils.isNotNull(bean.getGoods_detail_url())) {
                        StartGoodsDetailUtil.startGoodsDetail(mContext, bean.getGoods_detail_url(), bean.getName());
                    } else {
                        Toast.makeText(mContext, "暂无商品详情", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        HashMap<Integer, Object> hashMap = mContentData.get(position);

        // The first non-negative key is the view type; negative keys carry extra data
        for (int type : hashMap.keySet()) {
            if (type >= 0) return type;
        }
        // Reached when the map is empty or holds only negative keys.
        return CartType.CART_NORMAL;
    }

    @Override
    public int getItemCount() {
        Logger.e("getItemCount " + mContentData.size());
        return mContentData.size();
    }


    public Object getItem(int position) {
        Logger.e("getItem " + position);
        return mContentData.get(position);
    }


    /**
     * The position itself serves as the id, so ids are not stable across reloads.
     */
    public long getItemId(int position) {
        Logger.e("getItemId " + position);
        return position;
    }

    /**
     * Delegates to CartMgr, passing along the bottom checkbox and whether to check.
     */
    public void checkAll(CheckBox cartBottomCheck, boolean isChecked) {
        CartMgr.getInstance().checkAll(cartBottomCheck, isChecked);
    }


    /**
     * Adapts a CartInnerHolder to RecyclerView by keeping it next to its item view, so
     * onBindViewHolder can cast it back by view type.
     */
    public static class CartHolder extends RecyclerView.ViewHolder {
        private CartInnerHolder innerHolder;

        public CartHolder(CartInnerHolder innerHolder, View itemView) {
            super(itemView);
            this.innerHolder = innerHolder;

        }

        public CartInnerHolder getInnerHolder() {
            return innerHolder;
        }
    }

    /**
     * Passed to the goods holders on each bind and fired after a pull when everything is checked;
     * it should be set before rows are bound so they receive it.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
