/*
 * Drives the order detail page through its order states against the test server. openOrder starts
 * the page the way the app does, from a plain launcher Activity, then waits for the content to
 * show. Each test then reads the views and taps the buttons. setUp signs user 1 in before any page
 * loads and subscribes this test to the default EventBus, so every Message posted during the test
 * lands in messages, and the cancel case reads the last one. Paying is observed through the pay
 * option set on PayDelegate, not through a payment screen.
 */
package com.dradanex.mall.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.PayDelegate;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrClassicFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The order detail page (CommonUtils.openOrderDetail): what it shows of an order from the server,
 * its goods rows, the buttons of each state (cancel, pay, logistics) and pull to refresh.
 */
public class OrderDetailTest extends OrderTest {
    /**
     * Kept in posting order; the tests read the last entry to see what the page posted most
     * recently.
     */
    private final List<Message> messages = new ArrayList<>();

    @Subscribe
    public void onMessage(Message message) {
        messages.add(message);
    }

    @Before
    public void setUp() {
        signIn();
        // Registered after sign-in and before any page opens, so messages posted while a page
        // loads are caught too.
        EventBus.getDefault().register(this);
    }

    private OrderDetailActivity openOrder(String sn, String state) {
        // The launcher only serves as a Context to start from; the detail page itself is built
        // from the next started Intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.openOrderDetail(from, sn, state);
        final OrderDetailActivity detail = open(OrderDetailActivity.class, nextStarted());
        // The test waits for the page's content container rather than a single field, so every
        // asserted view has been filled from the server answer before it is read.
        waitFor(() -> detail.findViewById(R.id.ll_zong).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void anUnpaidPickupOrderShowsItsGoodsCountdownAndPaysOrCancels() {
        OrderDetailActivity detail = openOrder("SN17650000011", "1");
        assertEquals("待支付", text(detail, R.id.tv_or_wait));
        // The countdown is read while it runs, so the minutes may be 13 or 14 depending on how
        // long the load took; the assert message shows the actual text on failure.
        assertTrue(text(detail, R.id.tv_or_waittime), text(detail, R.id.tv_or_waittime).matches("00:1[34]:\\d\\d"));
        assertEquals("到店自提", text(detail, R.id.deliver_type_desc));
        assertEquals("西湖自提点", text(detail, R.id.tv_orderatd_desc));
        assertEquals("08:00-20:00", text(detail, R.id.tv_order_shtime_desc));
        assertEquals("¥12.90 x2", text(detail, R.id.tv_detail_price));
        assertEquals("赣南脐橙", text(detail, R.id.tv_detail_goodsname02));
        assertEquals("63.40", text(detail, R.id.tv_order_goods_moneyhjmsg));
        assertEquals("3.50kg", text(detail, R.id.tv_order_goods_weight_msg));
        assertEquals(View.GONE, visibility(detail, R.id.tv_order_goods_moneyyhmsg));
        assertEquals("SN17650000011", text(detail, R.id.tv_ddbh));
        assertEquals("取消订单", text(detail, R.id.order_goods_leftbutton));
        assertEquals("立即支付", text(detail, R.id.order_goods_rightbutton));

        // the third goods unfolds below the two fixed rows, and a tap opens that goods
        ListView more = (ListView) detail.findViewById(R.id.lv_order_details_listview);
        // Of the three goods, two fill the fixed rows, so the folded list holds 3 - 2 = 1 row,
        // hidden until ll_order_click is tapped.
        assertEquals(View.GONE, more.getVisibility());
        detail.findViewById(R.id.ll_order_click).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("点击共3件商品", text(detail, R.id.tv_order_googs_num));
        assertEquals(1, more.getAdapter().getCount());
        assertEquals("海南香蕉", rowText(more, 0, R.id.tv_detail_goodsname));
        // The tap starts a goods page whose extras carry the title and a relative url holding the
        // goods id 103.
        more.performItemClick(more, 0, 0);
        Intent goods = nextStarted();
        assertEquals("海南香蕉", goods.getStringExtra("title"));
        assertEquals("/app/goods/detail.html?id=103", goods.getStringExtra("url"));
        assertEquals("a tap leaves the price as it was", "¥5.90 x3", rowText(more, 0, R.id.tv_detail_price));

        final List<OrderBean> paid = new ArrayList<>();
        // The order handed to the pay option is collected instead of being paid, so the right
        // button's effect is read from paid.
        PayDelegate.getInstance().setPayOption(paid::add);
        detail.findViewById(R.id.order_goods_rightbutton).performClick();
        assertEquals("SN17650000011", paid.get(0).getSerial_number());

        detail.findViewById(R.id.order_goods_leftbutton).performClick();
        // This confirms the dialog the cancel button opened; the page finishes once the cancel
        // goes through, and the last posted Message then has what 35.
        ShadowDialog.getLatestDialog().findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();
        waitFor(detail::isFinishing);
        Message cancelled = messages.get(messages.size() - 1);
        assertEquals(35, cancelled.what);
    }

    @Test
    public void cancellingAnOrderPaidMeanwhileIsRefused() {
        OrderDetailActivity detail = openOrder("SN17650000011", "1");
        // The server row changes after the page has loaded, so the page still offers cancel while
        // the server already holds the order as awaiting receipt.
        server.find("orders", "serial_number", "SN17650000011").addProperty("status_class", "wait_take_over");
        server.find("orders", "serial_number", "SN17650000011").addProperty("status_class_name", "待收货");
        detail.findViewById(R.id.order_goods_leftbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该订单待收货，不能取消", ShadowToast.getTextOfLatestToast());
        // A refused cancel leaves the page open with its old buttons until a refresh.
        assertFalse(detail.isFinishing());

        // pulling down shows the order as it now stands
        ((PtrClassicFrameLayout) detail.findViewById(R.id.order_detail_refresh_frame)).autoRefresh(true);
        // The right button only turns to the logistics label from the refreshed server answer, so
        // waiting on it waits for the refresh.
        waitFor(() -> "查看物流".equals(text(detail, R.id.order_goods_rightbutton)));
        assertEquals("待收货", text(detail, R.id.tv_or_wait));
    }

    @Test
    public void aPaidDeliveryOrderShowsItsAddressCodeAndLogistics() {
        CityListBean city = new CityListBean();
        city.setCity_id("1");
        city.setCity_name("杭州");
        // Hangzhou (id 1) becomes the default city before the page opens, so it is in place for
        // the delivery order below.
        CityDelegate.getInstance().setUserDefaultCity(city);
        OrderDetailActivity detail = openOrder("SN17640000012", "2");
        assertEquals("送货上门", text(detail, R.id.deliver_type_desc));
        assertEquals("送货时间", text(detail, R.id.tv_order_shtime));
        assertEquals("西湖区文三路 1 号", text(detail, R.id.tv_order_address));
        assertEquals("8866", text(detail, R.id.tv_order_ddxh_thm));
        assertEquals("14.00", text(detail, R.id.tv_order_goods_moneymsg));
        assertEquals("1.00", text(detail, R.id.tv_order_goods_moneyyhmsg));
        assertEquals("5.00", text(detail, R.id.tv_order_goods_freight_msg));
        // INVISIBLE rather than GONE: the paid order shows no left button but its view still takes
        // its space.
        assertEquals(View.INVISIBLE, visibility(detail, R.id.order_goods_leftbutton));
        assertEquals(View.GONE, visibility(detail, R.id.tv_or_waittime));

        // rl_ps opens the delivery fee explanation dialog, told apart by its title.
        detail.findViewById(R.id.rl_ps).performClick();
        assertEquals("配送费说明", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.dradanex.mall.lib.utils.R.id.tv_titless)).getText().toString());

        detail.findViewById(R.id.tv_callshop).performClick();
        Intent store = nextStarted();
        assertEquals(PickupStoreDetailActivity.class.getName(), store.getComponent().getClassName());
        // The store link carries the order's store id 11 and the onlyShow flag set to true.
        assertEquals("11", store.getStringExtra("storeID"));
        assertTrue(store.getBooleanExtra("onlyShow", false));

        detail.findViewById(R.id.order_goods_rightbutton).performClick();
        Intent intent = nextStarted();
        // The logistics Intent carries the signed-in user's id, which signIn fixes at 1.
        assertEquals("1", intent.getStringExtra("user_id"));
        final OrderLogisticsActivity logistics = open(OrderLogisticsActivity.class, intent);
        final ListView steps = (ListView) logistics.findViewById(R.id.order_wuliu_listview);
        // Steps arrive from the server after the page opens; the paid step comes before the
        // submitted one, so the later step is row 0.
        waitFor(() -> steps.getAdapter().getCount() > 0);
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("订单已支付，等待配送", rowText(steps, 0, R.id.order_wuliu_title));
        assertEquals("订单已提交", rowText(steps, 1, R.id.order_wuliu_title));
    }

    @Test
    public void aFinishedOrderOffersLogisticsAndACancelledOneNoButtons() {
        OrderDetailActivity finished = openOrder("SN17630000013", "3");
        assertEquals("收货时间", text(finished, R.id.tv_order_shtime));
        assertEquals("查看物流", text(finished, R.id.order_goods_rightbutton));
        // Unlike the three-goods unpaid order above, this order hides the unfold row.
        assertEquals(View.GONE, visibility(finished, R.id.ll_order_click));

        OrderDetailActivity cancelled = openOrder("SN17620000014", "0");
        assertEquals("已取消", text(cancelled, R.id.tv_or_wait));
        // A cancelled order has no bottom bar at all, and ll_image02 is hidden too.
        assertEquals(View.GONE, visibility(cancelled, R.id.rl_bottom));
        assertEquals(View.GONE, visibility(cancelled, R.id.ll_image02));
    }
}
