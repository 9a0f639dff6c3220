/*
 * Holds two Robolectric tests on the user part. The first covers the group-buy order list, filled
 * from the test server's group_orders table and then emptied. The second covers the share sheet
 * opened through CommonUtils.startShareActivity: it follows each started intent in turn, from the
 * share screen's friends button to WXEntryActivity, and checks that the share screen finishes once
 * that activity has run.
 */
package com.dradanex.mall.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The group-buy orders (route user/group_buy) and the WeChat share sheet. */
public class GroupBuyShareTest extends UserTest {

    @Test
    public void groupBuyOrdersAreListedNewestFirstOrShownAsNone() {
        signIn();
        assertTrue(net.wequick.small.Small.openUri("user/group_buy", app));
        GroupBuyActivity screen = Robolectric.buildActivity(GroupBuyActivity.class, next()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_group_desc);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("赣南脐橙", ((TextView) first.findViewById(R.id.tv_name_group_name)).getText().toString());
        assertEquals("¥15.90/1kg/份", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("拼团中", ((TextView) first.findViewById(R.id.tv_groupstate)).getText().toString());
        assertEquals("数量：2", ((TextView) first.findViewById(R.id.tv_group_num)).getText().toString());

        // Index 1 is removed before index 0, because removing 0 first would shift the second order
        // down to 0.
        server.table("group_orders").remove(1);
        server.table("group_orders").remove(0);
        // Built without an intent, unlike the screen opened by route above; with no orders left,
        // its state layout is expected to reach 6.
        GroupBuyActivity none = Robolectric.buildActivity(GroupBuyActivity.class).setup().get();
        NetworkStatLayout stat = (NetworkStatLayout) none.findViewById(R.id.store_network_stat);
        waitFor(() -> stat.getStat() == 6);
    }

    /** Without a picture the launcher icon goes as the thumbnail, decoded as a phone decodes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharingWithoutAPictureGoesThroughWeChatAndClosesOnItsAnswer() {
        CommonUtils.startShareActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                "http://m.shop.example/share", "小鲜", "新鲜到家", "");
        Intent intent = next();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        share.findViewById(com.dradanex.mall.lib.utils.R.id.share_friends).performClick();
        Intent wechat = next();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
        // Idling runs the posted work, so WXEntryActivity's answer reaches the share screen before
        // the finish check.
        idle();
        assertTrue(share.isFinishing());
    }
}
