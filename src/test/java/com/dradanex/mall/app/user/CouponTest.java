package com.dradanex.mall.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dradanex.mall.lib.utils.base.delegate.CouponDelegate;
import com.dradanex.mall.lib.utils.base.inter.CheckCouponCallback;
import com.dradanex.mall.lib.utils.base.model.CouponOrderResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user's coupons by state and page (route user/coupon_look), and those usable for an order. */
public class CouponTest extends UserTest {
    private CouponOrderResponse.DataEntity usable;
    private int error = -1;

    private ListView open(Intent intent) {
        CouponLookActivity screen = Robolectric.buildActivity(CouponLookActivity.class, intent).setup().get();
        return (ListView) screen.findViewById(R.id.lv_content);
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void usableCouponsComePageByPageAndTheFooterOpensUsedAndExpiredOnes() {
        signIn();
        for (int i = 0; i < 20; i++) {
            JsonObject coupon = server.find("coupons", "id", "502").deepCopy();
            coupon.addProperty("id", 900 + i);
            server.table("coupons").add(coupon);
        }
        net.wequick.small.Small.openUri("user/coupon_look", app);
        ListView list = open(next());
        waitFor(() -> rows(list) == 20);
        list.setSelection(19);
        idle();
        waitFor(() -> rows(list) == 23);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("10.00", ((TextView) first.findViewById(R.id.tv_coupon_money)).getText().toString());
        assertEquals("有效期至2099-12-31", ((TextView) first.findViewById(R.id.tv_coupon_time)).getText().toString());

        list.getAdapter().getView(23, null, list).performClick();
        Intent history = next();
        assertEquals("2", history.getStringExtra("coupon_status"));
        ListView old = open(history);
        waitFor(() -> rows(old) == 2);
        assertEquals("已过期", ((TextView) old.getAdapter().getView(0, null, old).findViewById(R.id.tv_coupon_flag)).getText().toString());
        assertEquals("已使用", ((TextView) old.getAdapter().getView(1, null, old).findViewById(R.id.tv_coupon_flag)).getText().toString());
    }

    private void check(String orderItem) {
        usable = null;
        error = -1;
        CouponDelegate.getInstance().startRequestCheckCoupon(new CheckCouponCallback() {
            @Override
            public void successCheckCouponCallBack(CouponOrderResponse.DataEntity data) {
                usable = data;
            }

            @Override
            public void errorCheckCouponCallBack(int code) {
                error = code;
            }

            @Override
            public void failErrorRequestCheckCouponCallBack() {
                error = 99;
            }
        }, orderItem);
        waitFor(() -> usable != null || error != -1);
    }

    @Test
    public void anOrderGetsTheCouponsItsTotalReaches() {
        signIn();
        check("{\"0\":{\"goods_id\":\"101\",\"name\":\"红富士苹果\",\"num\":3}}");
        assertEquals(2, usable.getCan_use().size());
        assertEquals(1, usable.getCant_use().size());
        assertEquals("还差11.30元可用", usable.getCant_use().get(0).getRemind_text());

        server.find("coupons", "id", "502").addProperty("is_used", "1");
        check("{\"0\":{\"goods_id\":\"101\",\"name\":\"红富士苹果\",\"num\":1}}");
        assertNull(usable);
        assertEquals(0, error);
    }
}
