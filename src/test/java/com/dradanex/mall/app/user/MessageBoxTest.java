/*
 * Tests the message box against the test server's messages table and the messages kept in the
 * local database. The first test stores a pushed message, opens the box, deletes one message by
 * long press and the rest through the footer, and checks both the list and the database. The
 * second covers an empty server list and a server error; the third refreshes by pulling, then
 * pulls again while offline. Each opening idles the main looper so the first load has started
 * before the list is read.
 */
package com.dradanex.mall.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.message.MessageDelegate;
import com.dradanex.lib.message.MessageLibBean;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The message box: the server's messages kept on the phone, read, deleted one by one or all. */
public class MessageBoxTest extends UserTest {

    private MessageBoxActivity open() {
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        idle();
        return box;
    }

    /**
     * Subtracts footers only: three messages plus a footer count 4 in the adapter and 3 here.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void messagesAreFetchedKeptAsReadAndDeleted() {
        signIn();
        MessageLibBean pushed = new MessageLibBean();
        pushed.setMessage_title("到货了");
        pushed.setMessage_desc("你的订单已到自提点");
        pushed.setFirstClass("5");
        pushed.setU_t(System.currentTimeMillis());
        // This message is added locally and left unread, so the later unread count of 0 shows that
        // the server's page replaced it.
        MessageDelegate.getInstance().insert(pushed);
        assertEquals(1, MessageDelegate.getInstance().getUnreadMessageCount());

        MessageBoxActivity box = open();
        ListView list = (ListView) box.findViewById(R.id.message_box_list);
        waitFor(() -> rows(list) == 3);
        assertEquals("the server's page replaces what was kept, all read", 0, MessageDelegate.getInstance().getUnreadMessageCount());
        // Robolectric lays nothing out by itself, so the list is measured and laid out 480 wide so
        // that getChildAt returns row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        assertEquals("newest first", "苹果降价啦", ((TextView) list.getChildAt(0).findViewById(R.id.message_title)).getText().toString());

        // Position 3 is the footer after the three rows, and the listener returns false for it.
        assertFalse("a long press on the footer deletes nothing",
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 3));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();
        assertEquals(2, rows(list));
        assertEquals(2, DatabaseMgr.getInstance().getMessageDao().loadAll().size());

        // With two rows left, position 2 is the footer, which holds the clear-all button.
        list.getAdapter().getView(2, null, list).findViewById(R.id.footer_tv_clear).performClick();
        assertEquals(0, rows(list));
        assertEquals(0, DatabaseMgr.getInstance().getMessageDao().count());
        // After clearing, the state layout shows 11, the same value the empty-server test waits
        // for.
        assertEquals(11, ((NetworkStatLayout) box.findViewById(R.id.message_network_stat)).getStat());
    }

    @Test
    public void noMessagesShowTheEmptyStateAndAServerErrorOffersARetry() {
        signIn();
        // Uses get(0) each time because each removal shifts the rest down; three removals empty
        // the three-message table.
        server.table("messages").remove(server.table("messages").get(0));
        server.table("messages").remove(server.table("messages").get(0));
        server.table("messages").remove(server.table("messages").get(0));
        NetworkStatLayout stat = (NetworkStatLayout) open().findViewById(R.id.message_network_stat);
        waitFor(() -> stat.getStat() == 11);

        server.route("/app/message/getMessageList", request -> {
            throw new com.dradanex.stubs.server.MallServer.ApiError(500, "服务繁忙");
        });
        NetworkStatLayout failed = (NetworkStatLayout) open().findViewById(R.id.message_network_stat);
        waitFor(() -> failed.getStat() == 1);
        assertNull(next());
    }

    @Test
    public void aPullToRefreshShowsTheNewPageAndOfflineTheHeaderCloses() {
        signIn();
        MessageBoxActivity box = open();
        ListView list = (ListView) box.findViewById(R.id.message_box_list);
        waitFor(() -> rows(list) == 3);
        // A one-element array, because the anonymous observer can only write through a final
        // reference.
        int[] told = new int[1];
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = rows(list);
            }
        });
        server.table("messages").remove(server.table("messages").get(0));
        PtrFrameLayout pull = (PtrFrameLayout) box.findViewById(R.id.rotate_header_grid_view_frame);
        pull.autoRefresh(true);
        // Waiting for both the header back at its initial status and two rows shows that the
        // refresh finished, not just started.
        waitFor(() -> pull.getStatus() == PtrFrameLayout.PTR_STATUS_INIT && rows(list) == 2);
        assertEquals("the list is told of the rows it shows", 2, told[0]);

        // A null active network makes the phone look offline to any code that asks
        // ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull.autoRefresh(true);
        idle();
        assertEquals(1, ((NetworkStatLayout) box.findViewById(R.id.message_network_stat)).getStat());
        assertFalse("offline, the pull header does not spin on", pull.isRefreshing());
    }
}
