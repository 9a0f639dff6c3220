/*
 * Builds one OrderPage per entry in TITLES, each with its own list, adapter and NetworkStatLayout,
 * and hands their views to a ViewPager through OrderPagerAdapter. A page's index, as text, is the
 * state string it sends to OrderMar: "0" through "3". Each page starts its request in its
 * constructor, so all four loads go out during onCreate. The mOrderStatus extra picks the starting
 * tab. The activity is registered with EventBus from onCreate to onDestroy, and onOrderChanged
 * reloads every page.
 */
package com.dradanex.mall.app.order;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.order.adapter.OrderListAdapter;
import com.dradanex.mall.app.order.presenter.RequestCallback;
import com.dradanex.mall.app.order.presenter.OrderMar;
import com.dradanex.mall.app.order.widget.IconPagerAdapter;
import com.dradanex.mall.app.order.widget.PageIndicator;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 (order/list?mOrderStatus=0..3)：全部、待付款、待收货、已完成四个页签，每页是该状态的订单，
 * 点一个打开订单详情。订单在详情页取消后 (EventBus what=35) 各页重新加载。
 */
public class OrderListActivity extends MallBaseActivity {
    /**
     * The position of a title fixes its page's state. Index i is sent as String.valueOf(i), so
     * adding or reordering titles changes which orders each tab asks for.
     */
    private static final int[] TITLES = {R.string.order_list_all, R.string.order_list_wait_pay,
            R.string.order_list_wait_confirm, R.string.order_list_finished};
    /**
     * Filled once in onCreate and never changed; the pager adapter takes its count and views from
     * this list.
     */
    private final List<OrderPage> pages = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.order_title_all_list));
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < TITLES.length; i++) {
            pages.add(new OrderPage(String.valueOf(i)));
        }
        viewPager = (ViewPager) findViewById(R.id.order_viewpage);
        viewPager.setAdapter(new OrderPagerAdapter());
        // The limit equals the page count, so the ViewPager keeps every page attached around any
        // current tab.
        viewPager.setOffscreenPageLimit(TITLES.length);
        int status = 0;
        // getStringExtra returns null when the extra is missing, and Integer.parseInt(null) throws
        // NumberFormatException. So a missing value and a non-numeric value both fall back to tab
        // 0.
        try {
            status = Integer.parseInt(getIntent().getStringExtra("mOrderStatus"));
        } catch (NumberFormatException e) {
            status = 0;
        }
        PageIndicator indicator = (PageIndicator) findViewById(R.id.order_tabview_indicator);
        // Numbers outside the titles also open tab 0. For example, "2" opens the third tab, while
        // "7" or "-1" open the first.
        indicator.setViewPager(viewPager, status >= 0 && status < TITLES.length ? status : 0);
        EventBus.getDefault().register(this);
    }

    /**
     * 订单在详情页有变化 (what=35)：重新加载各页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChanged(Message message) {
        // Other messages on the bus are ignored.
        if (message.what == 35) {
            for (OrderPage page : pages) {
                // Every page reloads, including those not on screen, and each shows stat 2 until
                // its reply comes.
                page.load();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 一个页签的订单
     */
    private class OrderPage implements RequestCallback<List<OrderBean>>, AdapterView.OnItemClickListener {
        private final String state;
        private final View view;
        private final NetworkStatLayout networkStatLayout;
        /**
         * The adapter is given this list once. It is cleared and refilled in place, never
         * replaced, so the adapter keeps reading the current orders.
         */
        private final List<OrderBean> orders = new ArrayList<>();
        private final OrderListAdapter adapter;

        OrderPage(String state) {
            this.state = state;
            view = MyUIUtils.inflate(OrderListActivity.this, R.layout.holder_order_viewpage_allorder_layout);
            // The view is tagged with its state string.
            view.setTag(state);
            ListView listView = (ListView) view.findViewById(R.id.order_list_view);
            adapter = new OrderListAdapter(OrderListActivity.this);
            adapter.setData(orders);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            networkStatLayout = (NetworkStatLayout) view.findViewById(R.id.network_status);
            networkStatLayout.setRefreshDataListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load();
                }
            });
            // Loading from the constructor means the request starts as soon as the page is built
            // in onCreate.
            load();
        }

        void load() {
            networkStatLayout.setStat(2);
            OrderMar.getInstance().requestOrderList(state, this);
        }

        @Override
        public void successRequest(List<OrderBean> data) {
            orders.clear();
            orders.addAll(data);
            adapter.notifyDataSetChanged();
            // An empty result shows stat 6 instead of 0. The list is still cleared first, so no
            // older orders remain.
            networkStatLayout.setStat(orders.isEmpty() ? 6 : 0);
        }

        @Override
        public void failRequest(String msg) {
            // Failure only changes the status layout. The orders from the last success stay in the
            // list and adapter.
            networkStatLayout.setStat(1);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // position indexes orders directly. This page's state goes along as the tab that
            // opened the detail.
            CommonUtils.openOrderDetail(OrderListActivity.this, orders.get(position).getSerial_number(), state);
        }
    }

    private class OrderPagerAdapter extends PagerAdapter implements IconPagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getIconResId(int index) {
            // No tab icons are used.
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TITLES[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's prebuilt view is added and returned as its key, which isViewFromObject
            // checks by identity.
            container.addView(pages.get(position).view);
            return pages.get(position).view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing only detaches the view. The OrderPage keeps it and its data, so
            // instantiateItem can add the same view back later.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
