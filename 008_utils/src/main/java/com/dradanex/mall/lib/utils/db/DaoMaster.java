package com.dradanex.mall.lib.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Entry to the database schema: creates and drops the seven tables and registers their DAOs, so
 * every DaoSession it makes finds a config for each of them.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CacheDao.createTable(db, ifNotExists);
        CartDao.createTable(db, ifNotExists);
        PurchaseDao.createTable(db, ifNotExists);
        PurchaseGoodsDao.createTable(db, ifNotExists);
        ActivityDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CacheDao.dropTable(db, ifExists);
        CartDao.dropTable(db, ifExists);
        PurchaseDao.dropTable(db, ifExists);
        PurchaseGoodsDao.dropTable(db, ifExists);
        ActivityDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
    }

    /**
     * Creates every table when the database is first opened. A database of another schema version
     * is dropped and created anew.
     */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CacheDao.class);
        registerDaoClass(CartDao.class);
        registerDaoClass(PurchaseDao.class);
        registerDaoClass(PurchaseGoodsDao.class);
        registerDaoClass(ActivityDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(MessageDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
