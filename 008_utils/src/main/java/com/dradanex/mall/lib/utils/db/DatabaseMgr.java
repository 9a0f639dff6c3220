/*
 * Holds one lazily created instance that opens the writable database and builds a DaoMaster and a
 * DaoSession from it. DAO requests are then passed through to that session. Each getter refuses to
 * work until init has set the session. clearAll goes through those getters to empty all seven
 * tables, and init calls it when Meta.isClear is set.
 */
package com.dradanex.mall.lib.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.SharedInfo;

/**
 * Process-wide access point to the "dradanex-mall" database. init(Context) must run before any DAO
 * getter is called.
 */
public class DatabaseMgr {
    private static DatabaseMgr databaseMgr;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase database;

    private DatabaseMgr() {

    }

    /**
     * synchronized, so two threads calling at the same moment cannot each create their own
     * instance.
     */
    public synchronized static DatabaseMgr getInstance() {
        if (databaseMgr == null) {
            databaseMgr = new DatabaseMgr();
        }
        return databaseMgr;
    }

    /**
     * Each call opens the database again and replaces both the master and the session, so DAOs
     * fetched earlier still belong to the previous session. Returns this, so the call can be
     * chained after getInstance().
     */
    public DatabaseMgr init(Context context) {

        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "dradanex-mall", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        // This runs after the session exists because clearAll reaches the tables through the
        // session's DAOs. SharedInfo is cleared along with the rows.
        if (Meta.isClear) {
            clearAll();
            SharedInfo.clear();
        }
        return this;
    }


    public CacheDao getCacheDao() {
        // Every getter has this same guard: calling before init throws
        // UnsupportedOperationException rather than a NullPointerException on the session.
        if (daoSession == null) {
            throw new UnsupportedOperationException("please init db manager first");
        }
        return daoSession.getCacheDao();
    }

    public CartDao getCartDao() {
        if (daoSession == null) {
            throw new UnsupportedOperationException("please init db manager first");
        }
        return daoSession.getCartDao();
    }

    public PurchaseDao getPurchaseDao() {
        if (daoSession == null) {
            throw new UnsupportedOperationException("please init db manager first");
        }
        return daoSession.getPurchaseDao();
    }

    public PurchaseGoodsDao getPurchaseGoodsDao() {
        if (daoSession == null) {
            throw new UnsupportedOperationException("please init db manager first");
        }
        return daoSession.getPurchaseGoodsDao();
    }

    public ActivityDao getActivityDao() {
        if (daoSession == null) {
            throw new UnsupportedOperationException("please init db manager first");
        }
        return daoSession.getActivityDao();
    }

    public UserDao getUserDao() {
        if (daoSession == null) {
            throw new UnsupportedOperationException("please init db manager first");
        }
        return daoSession.getUserDao();
    }
    public MessageDao getMessageDao() {
        if (daoSession == null) {
            throw new UnsupportedOperationException("please init db manager first");
        }
        return daoSession.getMessageDao();
    }
    /**
     * Deletes every row of all seven tables, one DAO after another. It needs init to have run
     * first, since each getter throws otherwise.
     */
    public void clearAll() {
        getUserDao().deleteAll();
        getCartDao().deleteAll();
        getCacheDao().deleteAll();
        getPurchaseDao().deleteAll();
        getPurchaseGoodsDao().deleteAll();
        getActivityDao().deleteAll();
        getMessageDao().deleteAll();
    }
}
