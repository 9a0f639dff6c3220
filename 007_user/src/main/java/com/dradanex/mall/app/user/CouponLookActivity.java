/*
 * Shows a coupon list in one of two modes, chosen by whether "order_item" was passed. In list
 * mode, load sends paged requests through CouponDelegate. Page 1 replaces mCoupons and later pages
 * append to it, with onScroll asking for the next page until mTotal is reached. In choosing mode,
 * one request returns the usable and the unusable coupons, which are put in that order with the
 * usable count given to the adapter. Taps and the header button then post the choice. mLoading,
 * mPage and mTotal are shared between load, the scroll listener and the callbacks. Pull-to-refresh
 * and the retry button both restart at page 1.
 */
package com.dradanex.mall.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dradanex.mall.app.user.adapter.CouponLookAdapter;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.delegate.CouponDelegate;
import com.dradanex.mall.lib.utils.base.inter.CheckCouponCallback;
import com.dradanex.mall.lib.utils.base.inter.LookCouponCallback;
import com.dradanex.mall.lib.utils.base.model.CouponDetailBean;
import com.dradanex.mall.lib.utils.base.model.CouponMsgBean;
import com.dradanex.mall.lib.utils.base.model.CouponOrderResponse;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrClassicFrameLayout;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrDefaultHandler;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券 (route user/coupon_look): the user's coupons of one state, 20 a page, the next page
 * loaded when the list is scrolled to its end. Extra "coupon_status": "1" usable (default, with a
 * footer that opens the others), "2" used or expired.
 * With extra "order_item" (the order's goods as JSON, and "coupon_id" the coupon in use) it lets
 * the order confirmation choose: the usable coupons first, then those the order does not reach;
 * a usable one tapped, or none, is posted as 261 and the screen closes.
 */
public class CouponLookActivity extends MallBaseActivity implements LookCouponCallback, CheckCouponCallback {
    /** NetworkStatLayout: 暂无内容 */
    private static final int STAT_EMPTY = 3;

    /**
     * The status is 1 unless the extra is exactly "2"; any other value keeps it at 1.
     */
    private int mCouponStatus = 1;
    private String mOrderItem;
    /**
     * mPage is set when a request starts and read when its reply comes, to decide whether the rows
     * replace the list or are appended to it.
     */
    private int mPage = 1;
    /**
     * In list mode this is the server's total; in choosing mode it is the list size, so the scroll
     * rule never asks for another page there.
     */
    private int mTotal;
    /**
     * mLoading is true from load until a callback arrives, which keeps repeated scroll events from
     * sending the same next page again.
     */
    private boolean mLoading;
    private final List<CouponDetailBean> mCoupons = new ArrayList<>();
    private CouponLookAdapter mAdapter;
    private NetworkStatLayout mNetworkStat;
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_look);
        // A non-null value turns on choosing mode, whatever coupon_status says.
        mOrderItem = getIntent().getStringExtra("order_item");
        if ("2".equals(getIntent().getStringExtra("coupon_status"))) {
            mCouponStatus = 2;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.setting_title_bar);
        if (mOrderItem != null) {
            titleBar.setTitle("选择优惠券");
        } else if (mCouponStatus == 2) {
            titleBar.setTitle("历史优惠券");
        }
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_content);
        // The third argument is Integer.MAX_VALUE for status 1 and 0 for status 2; in choosing
        // mode successCheckCouponCallBack later replaces it with the real usable count.
        mAdapter = new CouponLookAdapter(this, mCoupons, mCouponStatus == 1 ? Integer.MAX_VALUE : 0);
        if (mOrderItem != null) {
            // The id is -1 when the order has no coupon in use.
            mAdapter.setSelectedId(getIntent().getIntExtra("coupon_id", -1));
            Button none = new Button(this);
            none.setText("不使用优惠券");
            none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(null);
                }
            });
            // The header is added before setAdapter below, and it takes list position 0.
            listView.addHeaderView(none);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The header offsets positions by one: with three coupons, positions 1 to 3
                    // map to indexes 0 to 2, while the header handles its own taps.
                    int index = position - 1;
                    // A tap on a coupon past the usable count is ignored, and the screen stays
                    // open.
                    if (index >= 0 && index < mCoupons.size() && mAdapter.isUsable(index)) {
                        choose(mCoupons.get(index));
                    }
                }
            });
        } else if (mCouponStatus == 1) {
            // Only the plain usable-coupon list gets this footer, which opens the used and expired
            // coupons.
            View footer = View.inflate(this, R.layout.list_item_footer_for_coupon, null);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CouponLookActivity.this, CouponLookActivity.class);
                    // The new screen gets status 2, so it has no footer of its own and cannot keep
                    // opening further screens.
                    intent.putExtra("coupon_status", "2");
                    startActivity(intent);
                }
            });
            listView.addFooterView(footer);
        }
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes any header or footer row. For example, with a total of
                // 45 and 20 loaded, reaching the end calls load(2), which brings the list to 40;
                // load(3) then brings it to 45, and at that point size equals total and paging
                // stops.
                if (!mLoading && mCoupons.size() > 0 && mCoupons.size() < mTotal && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(mPage + 1);
                }
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh_frame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh asks for page 1, which clears the old rows when the reply comes.
                load(1);
            }
        });
        mNetworkStat = (NetworkStatLayout) findViewById(R.id.store_network_stat);
        mNetworkStat.setRefreshDataListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(1);
            }
        });
        // The loading state is shown only for this first load; later loads rely on the
        // pull-to-refresh indicator.
        mNetworkStat.setStat(2);
        load(1);
    }

    private void load(int page) {
        mLoading = true;
        mPage = page;
        if (mOrderItem != null) {
            // In choosing mode the page number is not sent, and the whole list comes back in one
            // reply.
            CouponDelegate.getInstance().startRequestCheckCoupon(this, mOrderItem);
        } else {
            CouponDelegate.getInstance().startRequestLookCoupon(this, page, mCouponStatus);
        }
    }

    /**
     * coupon is null when the user chose to use none, so subscribers to what 261 get obj null in
     * that case.
     */
    private void choose(CouponDetailBean coupon) {
        Message message = new Message();
        message.what = 261;
        message.obj = coupon;
        EventBus.getDefault().post(message);
        finish();
    }

    private void loaded() {
        mLoading = false;
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
        // The empty state appears only for status 2; an empty list of usable coupons or choosable
        // coupons shows state 0, leaving only the header or footer visible.
        mNetworkStat.setStat(mCoupons.isEmpty() && mCouponStatus == 2 ? STAT_EMPTY : 0);
    }

    @Override
    public void successLookCouponCallBack(CouponMsgBean data) {
        // Only page 1 clears the list, so a refresh does not duplicate rows and later pages add to
        // what is there.
        if (mPage == 1) {
            mCoupons.clear();
        }
        // If a page has no rows, the list is left as it was, but the total is still taken from
        // that reply.
        if (data.getRows() != null) {
            mCoupons.addAll(data.getRows());
        }
        mTotal = data.getTotal();
        loaded();
    }

    @Override
    public void successCheckCouponCallBack(CouponOrderResponse.DataEntity data) {
        // The usable coupons come first and the unusable ones after; for example, 2 usable and 3
        // unusable give 5 rows, of which only indexes 0 and 1 can be tapped.
        mCoupons.clear();
        mCoupons.addAll(data.getCan_use());
        mAdapter.setUsableCount(data.getCan_use().size());
        if (data.getCant_use() != null) {
            mCoupons.addAll(data.getCant_use());
        }
        // Setting the total to the list size makes the scroll rule treat the list as complete.
        mTotal = mCoupons.size();
        loaded();
    }

    /**
     * Choosing for an order, this means no coupon is usable for it.
     */
    @Override
    public void errorCheckCouponCallBack(int ret) {
        // The list is emptied, but the header for choosing no coupon still works.
        mCoupons.clear();
        loaded();
    }

    @Override
    public void failErrorRequestCheckCouponCallBack() {
        // A failed check request is handled the same way as a failed list request.
        failErrorRequestLookCouponCallBack();
    }

    @Override
    public void errorLookCouponCallBack(int data) {
        // A server error code is treated like a transport failure, and no toast is shown.
        failErrorRequestLookCouponCallBack();
    }

    @Override
    public void failErrorRequestLookCouponCallBack() {
        mLoading = false;
        mPtrFrame.refreshComplete();
        // Rows that are already loaded stay visible; the retry state is shown only over an empty
        // list.
        if (mCoupons.isEmpty()) {
            mNetworkStat.setStat(1);
        }
    }
}
