package com.dradanex.mall.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dradanex.mall.app.user.adapter.CouponLookAdapter;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.delegate.CouponDelegate;
import com.dradanex.mall.lib.utils.base.inter.LookCouponCallback;
import com.dradanex.mall.lib.utils.base.model.CouponDetailBean;
import com.dradanex.mall.lib.utils.base.model.CouponMsgBean;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrClassicFrameLayout;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrDefaultHandler;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券 (route user/coupon_look): the user's coupons of one state, 20 a page, the next page
 * loaded when the list is scrolled to its end. Extra "coupon_status": "1" usable (default, with a
 * footer that opens the others), "2" used or expired.
 */
public class CouponLookActivity extends MallBaseActivity implements LookCouponCallback {
    /** NetworkStatLayout: 暂无内容 */
    private static final int STAT_EMPTY = 3;

    private int mCouponStatus = 1;
    private int mPage = 1;
    private int mTotal;
    private boolean mLoading;
    private final List<CouponDetailBean> mCoupons = new ArrayList<>();
    private CouponLookAdapter mAdapter;
    private NetworkStatLayout mNetworkStat;
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_look);
        if ("2".equals(getIntent().getStringExtra("coupon_status"))) {
            mCouponStatus = 2;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.setting_title_bar);
        if (mCouponStatus == 2) {
            titleBar.setTitle("历史优惠券");
        }
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_content);
        if (mCouponStatus == 1) {
            View footer = View.inflate(this, R.layout.list_item_footer_for_coupon, null);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CouponLookActivity.this, CouponLookActivity.class);
                    intent.putExtra("coupon_status", "2");
                    startActivity(intent);
                }
            });
            listView.addFooterView(footer);
        }
        mAdapter = new CouponLookAdapter(this, mCoupons, mCouponStatus == 1);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!mLoading && mCoupons.size() > 0 && mCoupons.size() < mTotal && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(mPage + 1);
                }
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh_frame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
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
        mNetworkStat.setStat(2);
        load(1);
    }

    private void load(int page) {
        mLoading = true;
        mPage = page;
        CouponDelegate.getInstance().startRequestLookCoupon(this, page, mCouponStatus);
    }

    @Override
    public void successLookCouponCallBack(CouponMsgBean data) {
        mLoading = false;
        mPtrFrame.refreshComplete();
        if (mPage == 1) {
            mCoupons.clear();
        }
        if (data.getRows() != null) {
            mCoupons.addAll(data.getRows());
        }
        mTotal = data.getTotal();
        mAdapter.notifyDataSetChanged();
        mNetworkStat.setStat(mCoupons.isEmpty() && mCouponStatus == 2 ? STAT_EMPTY : 0);
    }

    @Override
    public void errorLookCouponCallBack(int data) {
        failErrorRequestLookCouponCallBack();
    }

    @Override
    public void failErrorRequestLookCouponCallBack() {
        mLoading = false;
        mPtrFrame.refreshComplete();
        if (mCoupons.isEmpty()) {
            mNetworkStat.setStat(1);
        }
    }
}
