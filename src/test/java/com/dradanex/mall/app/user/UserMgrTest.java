/*
 * Sends a group-buy order list request through NetworkDelegate and reads the request that the test
 * server logged. It checks the fields each request carries: token, user id and pickup store, with
 * the store left out when no_pickup_store is set. Two further tests revoke the token first; the
 * 4001 answer must sign the user out, post what 1057, and ask for main when a store is kept or
 * order/store_list when none is.
 */
package com.dradanex.mall.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.app.user.network.ApiParams;

import org.junit.Test;

import java.util.HashMap;

/** UserMgr as the UserOption: what every request carries, and the sign-out on error 4001. */
public class UserMgrTest extends UserTest {
    private String answer;

    /**
     * Clears answer first so the wait ends on this call's own result; a failure is stored as its
     * text, so the wait also ends on an error.
     */
    private void get(HashMap<String, String> params) {
        answer = null;
        NetworkDelegate.getInstance().get(String.class, ApiParams.getGroupBuyOrderList, params, new CallBack<String>() {
            @Override
            public void onResponse(String s) {
                answer = s;
            }

            @Override
            public void onFailure(Exception e) {
                answer = e.toString();
            }
        });
        waitFor(() -> answer != null);
    }

    private String lastRequest() {
        // The newest log line, which is the request just sent.
        return server.log().get(server.log().size() - 1);
    }

    @Test
    public void requestsCarryTokenUserAndStoreUnlessTheStoreIsRefused() {
        signIn();
        get(new HashMap<String, String>());
        assertTrue(answer, answer.contains("\"ret\":1"));
        assertTrue(lastRequest().contains("\"token\":\"" + token + "\""));
        assertTrue(lastRequest().contains("\"user_id\":\"1\""));
        assertTrue(lastRequest().contains("\"pickup_store_id\":\"11\""));

        HashMap<String, String> params = new HashMap<>();
        params.put("no_pickup_store", "1");
        get(params);
        assertFalse(lastRequest().contains("pickup_store_id"));
    }

    @Test
    public void anEndedSessionSignsTheUserOutAndGoesBackToTheMainScreen() {
        signIn();
        server.revokeToken(token);
        get(new HashMap<String, String>());
        assertTrue(answer.contains("4001"));
        waitFor(() -> posted(1057));
        assertFalse(UserDelegate.getInstance().isLogin());
        assertTrue(SharedInfo.getUserToken() == null || SharedInfo.getUserToken().isEmpty());
        assertNull(UserDelegate.getInstance().getUserBean());
        assertTrue("a store is kept, so the main screen opens", opened("main"));
    }

    @Test
    public void withoutAStoreTheEndedSessionOpensTheStoreList() {
        signIn();
        // Clearing the mall_default_store preferences removes the store that signIn chose.
        app.getSharedPreferences("mall_default_store", 0).edit().clear().commit();
        server.revokeToken(token);
        get(new HashMap<String, String>());
        waitFor(() -> posted(1057));
        assertTrue(opened("order/store_list"));
        // Signed out, the user id reads as an empty string, not null.
        assertEquals("", UserDelegate.getInstance().getUserId());
    }
}
