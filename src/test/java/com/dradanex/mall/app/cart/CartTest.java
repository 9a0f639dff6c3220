package com.dradanex.mall.app.cart;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Message;

import com.dradanex.lib.network.beans.NetworkResponse;
import com.dradanex.lib.network.internal.Request;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.user.UserOption;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * The cart part as the app starts it (its bundle's CartApplication on the host context), with the
 * server stand-in's user 1 to sign in and its goods 101-106.
 */
public abstract class CartTest extends AppTest {
    protected Application app;

    @Before
    public void startCart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserDelegate.getInstance().setUserOption(null);
        CartApplication cart = new CartApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(cart, app.getBaseContext());
        cart.onCreate();
        store("11");
    }

    /** Sign-in as the login part ends it: the user part sends the token, then 1056 with the user. */
    protected void signIn() {
        final String token = server.issueToken("1");
        SharedInfo.putUserToken(token);
        UserDelegate.getInstance().setUserOption(new UserOption() {
            @Override
            public Request request(Request request) {
                request.getParams().put("token", token);
                request.getParams().put("user_id", "1");
                request.getParams().put("pickup_store_id", StoreDelegate.getInstance().getUserDefaultStore().getId());
                return request;
            }

            @Override
            public NetworkResponse response(NetworkResponse response) {
                return response;
            }

            @Override
            public String getUserId() {
                return "1";
            }

            @Override
            public UserBean getUserBean() {
                return null;
            }

            @Override
            public void updateUser(UserBean userBean) {
            }

            @Override
            public void insert(UserBean userBean) {
            }

            @Override
            public void update(UserBean userBean) {
            }
        });
        post(1056, new LoginByPhoneBean());
    }

    protected static void post(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
    }

    /** Chooses the pickup store (posts 258). */
    protected void store(String id) {
        PickupStoreDetail store = new Gson().fromJson(server.find("stores", "id", id), PickupStoreDetail.class);
        StoreDelegate.getInstance(app).setUserDefaultStore(store);
    }

    /** The goods as a goods list hands it to the cart: id, name, price in yuan, format, status. */
    protected GoodsBean goods(String id) {
        JsonObject row = server.find("goods", "id", id);
        GoodsBean goods = new GoodsBean();
        goods.setId(id);
        goods.setName(row.get("name").getAsString());
        goods.setPrice(row.get("price").getAsInt() / 100.0);
        goods.setFormat(row.get("format").getAsString());
        goods.setStatus(1);
        return goods;
    }

    /** A row of user 1's cart on the server. */
    protected JsonObject serverCart(String goodsId, int num) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", "1");
        row.addProperty("goods_id", goodsId);
        row.addProperty("num", num);
        row.addProperty("is_checked", 1);
        server.table("carts").add(row);
        return row;
    }

    /** User 1's count of the goods on the server, 0 when it is not in the cart. */
    protected int serverNum(String goodsId) {
        for (com.google.gson.JsonElement row : server.table("carts")) {
            if (row.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return row.getAsJsonObject().get("num").getAsInt();
            }
        }
        return 0;
    }

    /** How many requests reached this path. */
    protected int requests(String path) {
        int count = 0;
        for (String line : server.log()) {
            if (line.contains(" " + path + " ")) {
                count++;
            }
        }
        return count;
    }
}
