/*
 * Opens the shared database through DatabaseMgr before each test and works on it only through the
 * DAOs it hands out. The first test lists the tables from sqlite_master, then checks that repeated
 * cart rows and package-to-goods links replace the stored ones and that a goods badge shows in the
 * cart row. The second checks a PurchaseBean whose fields are unset, and the third checks users,
 * messages and the cache, and that clearAll empties them. The helpers at the end build the rows.
 */
package com.dradanex.mall.lib.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.dradanex.lib.message.MessageLibBean;
import com.dradanex.mall.lib.utils.base.model.CacheBean;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.GoodsActivityInfoBean;
import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;
import com.dradanex.mall.lib.utils.base.model.PurchaseBean;
import com.dradanex.mall.lib.utils.base.model.PurchaseGoods;
import com.dradanex.mall.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The shared database as the plugins open it through DatabaseMgr.
 */
public class DatabaseMgrTest extends AppTest {
    private DatabaseMgr db;

    @Before
    public void open() {
        // init is given the application and returns the manager the DAOs come from.
        db = DatabaseMgr.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensEveryTableAndKeepsOneCartRowAndOneLinkPerGoods() {
        Set<String> tables = new HashSet<>();
        // Reads the table names from SQLite's own catalogue through the cart DAO's database.
        Cursor cursor = db.getCartDao().getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        // containsAll allows extra tables, and the set's text is the failure message, so a missing
        // table shows in it.
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList(
                "CART", "CACHE", "PURCHASE", "PURCHASE_GOODS", "GOODS_ACTIVITY", "USER", "MESSAGE")));

        // A row written again for the same goods replaces the stored one.
        CartDao cartDao = db.getCartDao();
        cartDao.insertOrReplace(cartRow(1));
        cartDao.insertOrReplace(cartRow(3));
        // Two writes for goods 7 leave one row, holding the later count 3.
        assertEquals(1, cartDao.loadAll().size());
        assertEquals(3, cartDao.queryByGoodsId("7").getCi_num());
        // Goods handed over with no name are stored too.
        CartGoodsBean unnamed = cartRow(1);
        unnamed.setCi_id("8");
        unnamed.setName(null);
        cartDao.insertOrReplace(unnamed);
        // The row is stored with a null name.
        assertNull(cartDao.queryByGoodsId("8").getName());

        // A package, its goods links (stored twice, as every sync does) and a goods badge.
        PurchaseBean purchase = new PurchaseBean();
        purchase.setType(PurchaseBean.PURCHASE_MULTIPLE);
        purchase.setMax_buy_num(6);
        // insertOrReplace returns the row id that the links below reference.
        long purchaseId = db.getPurchaseDao().insertOrReplace(purchase);
        // Each link for goods 7 and 8 is written twice. Afterwards one link for goods 7 remains,
        // and the package lists 7 then 8.
        for (int i = 0; i < 2; i++) {
            for (String goodsId : new String[]{"7", "8"}) {
                PurchaseGoods link = new PurchaseGoods();
                link.setGoodsId(goodsId);
                link.setPurchaseId(purchaseId);
                db.getPurchaseGoodsDao().insertOrReplace(link);
            }
        }
        assertEquals(1, db.getPurchaseGoodsDao().getPurchaseByGoodsId("7").size());
        assertEquals(Arrays.asList("7", "8"), db.getPurchaseDao().load(purchaseId).getGoods_ids());

        GoodsActivityInfoBean badge = new GoodsActivityInfoBean();
        badge.setCi_id("7");
        badge.setType(3L);
        badge.setName("满减");
        db.getActivityDao().insert(badge);
        // The badge with ci_id 7 shows in the activity info of cart row 7, read through the cart
        // DAO.
        assertEquals("满减", cartDao.queryByGoodsId("7").getActivity_info().get(0).getName());
    }

    @Test
    public void aPackageNotYetStoredCanBeSetHashedAndComparedWithItsFieldsUnset() {
        PurchaseBean fresh = new PurchaseBean();
        CartGoodsBean row = cartRow(1);
        row.setPurchase(fresh);
        // Setting, hashing and finding a package never stored work while its fields are unset.
        assertSame(fresh, row.getPurchase());
        assertTrue(new HashSet<>(Arrays.asList(fresh)).contains(fresh));

        // Stored, it has an id but no city or class ids, as the database reads packages back.
        PurchaseBean other = new PurchaseBean();
        // other takes the id that insert returns plus city id 1, and it does not equal fresh.
        other.setId(db.getPurchaseDao().insert(fresh));
        other.setCity_id("1");
        assertFalse(fresh.equals(other));
    }

    @Test
    public void keepsTheSignedInUserMessagesAndCacheUntilClearAll() {
        UserDao userDao = db.getUserDao();
        userDao.insert(user(11L, 1000L));
        userDao.insert(user(12L, 2000L));
        // After users 11 and 12 are inserted, getUserId reports "12", and user 11 is still found
        // by its id.
        assertEquals("12", userDao.getUserId());
        assertEquals(1, userDao.getListById(11L).size());

        MessageLibBean message = new MessageLibBean();
        message.setMessage_title("发货了");
        message.setMessage_desc("您的订单已发货");
        message.setFirstClass("order");
        message.setU_t(1000L);
        db.getMessageDao().insert(message);
        // A new message counts once as unread.
        assertEquals(1, db.getMessageDao().getUnreadMessageCount());

        CacheDao cacheDao = db.getCacheDao();
        cacheDao.insertOrReplace(cache("index", "[1]"));
        cacheDao.insertOrReplace(cache("index", "[2]"));
        // Two writes for the key index leave the later content.
        assertEquals("[2]", cacheDao.queryByKey("index").getContent());

        // Afterwards there is no user, the user id is an empty string, nothing is unread and the
        // cache entry is gone.
        db.clearAll();
        assertNull(userDao.getUserBean());
        assertEquals("", userDao.getUserId());
        assertEquals(0, db.getMessageDao().getUnreadMessageCount());
        assertNull(cacheDao.queryByKey("index"));
    }

    private static CartGoodsBean cartRow(int count) {
        // Cart row for goods 7 with the given count, with price 3.5 and trick price 4 set.
        CartGoodsBean row = new CartGoodsBean("7", count, "Apple", null, "500g");
        row.setPrice(3.5);
        row.setTrick_price(4);
        return row;
    }

    private static LoginByPhoneBean user(Long id, Long savedAt) {
        LoginByPhoneBean user = new LoginByPhoneBean();
        user.setId(id);
        // The phone is 1380000 followed by the id, so each user's phone differs; id 11 gives
        // 138000011.
        user.setPhone("1380000" + id);
        user.setUser_u_t(savedAt);
        return user;
    }

    private static CacheBean cache(String key, String content) {
        CacheBean cache = new CacheBean();
        cache.setKey(key);
        cache.setContent(content);
        // Stamped with the current time.
        cache.setUpdate_time(System.currentTimeMillis());
        return cache;
    }
}
