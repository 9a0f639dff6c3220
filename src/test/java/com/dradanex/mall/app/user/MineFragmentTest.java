/*
 * Shows the Mine fragment, created through the route user/mine, inside a plain activity and drives
 * its rows. Signed out, each of six rows starts the login screen, and after signing in a bus
 * message with what 1056 refreshes the header. Signed in, the rows start their own screens or
 * routes, the ticket row fills with the coupon count, and a pushed message with what 1200 shows
 * the unread dot. The last two tests cover a view rebuilt by detach and attach, and a short phone
 * number followed by a nickname update through what 1301.
 */
package com.dradanex.mall.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dradanex.lib.message.MessageSubject;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.mall.app.user.fragments.MineFragment;
import com.dradanex.mall.lib.utils.views.LinearCombineLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab (route user/mine), signed out and signed in. */
public class MineFragmentTest extends UserTest {

    private static Message message(int what) {
        Message message = new Message();
        message.what = what;
        return message;
    }

    @Test
    public void signedOutEveryRowAsksToSignInUntilASignInRefreshesIt() {
        MineFragment mine = show("user/mine");
        View view = mine.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.user_login_btn).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.user_name).getVisibility());
        // Each iteration takes the one intent its click started, so every row must start the login
        // screen for the loop to pass.
        for (int row : new int[]{R.id.user_all_orders, R.id.user_pay_orders, R.id.user_group_buy, R.id.user_ticket, R.id.user_address, R.id.rl_seting}) {
            view.findViewById(row).performClick();
            assertEquals("signed out, the login screen opens", "com.dradanex.mall.app.login.LoginActivity", next().getComponent().getClassName());
        }

        signIn();
        EventBus.getDefault().post(message(1056));
        idle();
        assertEquals(View.GONE, view.findViewById(R.id.user_login_btn).getVisibility());
        assertEquals("小鲜", ((TextView) view.findViewById(R.id.user_name)).getText().toString());
        // The expected 138****0001 keeps the first three and last four characters of an
        // eleven-character phone number; the last test checks that a seven-character number stays
        // whole.
        assertEquals("138****0001", ((TextView) view.findViewById(R.id.tv_user_phone)).getText().toString());
    }

    @Test
    public void signedInRowsOpenTheirScreensAndShowCouponsAndUnreadMessages() throws Exception {
        signIn();
        MineFragment mine = show("user/mine");
        View view = mine.getView();
        LinearCombineLayout ticket = (LinearCombineLayout) view.findViewById(R.id.user_ticket);
        // The coupon count arrives from the server after the view exists, so the test waits for
        // the description instead of reading it at once.
        waitFor(() -> "3张优惠券可用".equals(ticket.getDesc()));
        View dot = view.findViewById(com.dradanex.mall.lib.utils.R.id.common_notify_point);
        assertEquals(View.GONE, dot.getVisibility());

        // The push reaches the fragment as a JSONObject carried in the message's obj.
        JSONObject push = new JSONObject().put("message_title", "到货了").put("message_desc", "你的订单已到自提点")
                .put("first_class", 5).put("timestamp", 1765300000L).put("version", "1").put("sub_class", "1");
        Message pushed = message(1200);
        pushed.obj = push;
        EventBus.getDefault().post(pushed);
        idle();
        assertEquals("a pushed message is unread", View.VISIBLE, dot.getVisibility());

        view.findViewById(R.id.user_pay_orders).performClick();
        assertTrue(opened("order/list?mOrderStatus=1"));
        view.findViewById(R.id.user_ticket).performClick();
        assertEquals(CouponLookActivity.class.getName(), next().getComponent().getClassName());
        view.findViewById(R.id.user_address).performClick();
        Intent address = next();
        assertEquals(AddressMangerActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(0x201, address.getIntExtra("whereFrom", 0));
        view.findViewById(R.id.user_group_buy).performClick();
        assertEquals(GroupBuyActivity.class.getName(), next().getComponent().getClassName());
        view.findViewById(com.dradanex.mall.lib.utils.R.id.nav_right_layout).performClick();
        assertEquals(MessageBoxActivity.class.getName(), next().getComponent().getClassName());
        view.findViewById(com.dradanex.mall.lib.utils.R.id.nav_back).performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        view.findViewById(R.id.user_feedback).performClick();
        assertEquals(TellXiaoXianActivity.class.getName(), next().getComponent().getClassName());
        view.findViewById(R.id.rl_seting).performClick();
        // Signed in, the same rl_seting row that opened the login screen above now asks for the
        // route login/bind_weixin.
        assertTrue(opened("login/bind_weixin"));
        view.findViewById(R.id.user_call_center).performClick();
        // The call row first shows a dialog; only the dialog's positive button starts the dial
        // intent.
        ShadowDialog.getLatestDialog().findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();
        assertEquals("tel:400-000-0000", next().getData().toString());
    }

    @Test
    public void aViewBuiltAgainIsTheOnlyOneKeptUpToDate() {
        signIn();
        MineFragment mine = show("user/mine");
        android.support.v4.app.FragmentManager manager = mine.getFragmentManager();
        // Detaching and attaching again makes the fragment build a new view, so the dot is looked
        // up afresh through mine.getView().
        manager.beginTransaction().detach(mine).commitNow();
        manager.beginTransaction().attach(mine).commitNow();
        View dot = mine.getView().findViewById(com.dradanex.mall.lib.utils.R.id.common_notify_point);
        assertEquals(View.GONE, dot.getVisibility());
        manager.beginTransaction().remove(mine).commitNow();
        // The dot belongs to the view built second; once the fragment is removed, notifying with 1
        // must leave the dot hidden.
        MessageSubject.getInstance().notifyObserver(1);
        assertEquals("a tab taken away is no longer updated", View.GONE, dot.getVisibility());
    }

    @Test
    public void aPhoneShorterThanElevenCharactersShowsAsItIs() {
        // Seven characters, fewer than the eleven that the masked form takes.
        server.find("users", "id", "1").addProperty("phone", "5550123");
        signIn();
        View view = show("user/mine").getView();
        assertEquals("5550123", ((TextView) view.findViewById(R.id.tv_user_phone)).getText().toString());

        UserBean user = UserDelegate.getInstance().getUserBean();
        user.setNickname("鲜鲜");
        UserDelegate.getInstance().updateUser(user);
        EventBus.getDefault().post(message(1301));
        idle();
        assertEquals("鲜鲜", ((TextView) view.findViewById(R.id.user_name)).getText().toString());
        assertEquals("5550123", ((TextView) view.findViewById(R.id.tv_user_phone)).getText().toString());
    }
}
