package com.dradanex.mall.app.cart;

import android.app.Application;
import android.os.Message;

import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The cart part as the app starts it: the plug-in set-up starts the bundles (the cart's
 * CartApplication, the user part's UserMgr that signs requests), with the server stand-in's user 1
 * and goods 101-106.
 */
public abstract class CartTest extends AppTest {
    protected Application app;

    @Before
    public void startCart() {
        app = RuntimeEnvironment.getApplication();
        Small.setUp(app, null);
        store("11");
    }

    /** Sign-in as the login part ends it: token and user kept (UserMgr), then 1056 with the user. */
    protected void signIn() {
        UserDelegate.getInstance().putToken(server.issueToken("1"));
        UserBean user = new UserBean();
        user.setId(1L);
        UserDelegate.getInstance().updateUser(user);
        LoginByPhoneBean bean = new LoginByPhoneBean();
        bean.setId(1L);
        post(1056, bean);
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
