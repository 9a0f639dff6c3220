/*
 * Stores key/content pairs with a last-update time in the CACHE table through greenDAO's
 * AbstractDao, mapping CacheBean fields to columns in Properties ordinal order. Lookups go by the
 * unique KEY column in queryByKey, and getOrderList returns rows matching caller conditions with
 * the newest update time first. After an insert, updateKeyAfterInsert writes the row id back into
 * the bean so later updates and deletes find the row by key.
 */
package com.dradanex.mall.lib.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dradanex.mall.lib.utils.base.model.CacheBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * 缓存表
 */
public class CacheDao extends AbstractDao<CacheBean, Long> {
    public static final String TABLENAME = "CACHE";

    public CacheDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected CacheBean readEntity(Cursor cursor, int offset) {
        CacheBean entity = new CacheBean();
        entity.setId(cursor.getLong(offset));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // update_time is read as a long, the same form bindValues writes it in.
        entity.setUpdate_time(cursor.getLong(offset + 3));
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public void readEntity(Cursor cursor, CacheBean entity, int offset) {
        entity.setId(cursor.getLong(offset));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdate_time(cursor.getLong(offset + 3));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CacheBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Key and content are bound without a null check, so both must be set; Android's
        // bindString rejects null, and both columns are declared NOT NULL.
        stmt.bindString(2, entity.getKey());
        stmt.bindString(3, entity.getContent());
        stmt.bindLong(4, entity.getUpdate_time());
    }

    @Override
    protected Long updateKeyAfterInsert(CacheBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CacheBean entity) {
        return entity != null ? entity.getId() : null;
    }


    /**
     * KEY is unique, so at most one row has this key. Returns null when no row matches.
     */
    public  CacheBean queryByKey(String key){
        Query<CacheBean> query = queryBuilder().where(Properties.Key.eq(key)).build();
        CacheBean cacheBean = null;
        try {
            // greenDAO's unique() throws when more than one row matches, which sends control to
            // the catch below.
            cacheBean = query.unique();
        }catch (Exception e){
            e.printStackTrace();
            // In that case the query is listed and its first row returned; each list() call runs
            // the query again, so it runs twice here.
            if (query != null && query.list().size() > 0){
                cacheBean = query.list().get(0);
            }
        }
        return cacheBean;
    }


    public List<CacheBean> getOrderList(WhereCondition where, WhereCondition... whereCondition) {
        // where ANDs the first condition with the rest; for example
        // getOrderList(Properties.Key.eq(k)) yields at most one row, and with broader conditions
        // the row with the largest update_time comes first.
        return queryBuilder().where(where, whereCondition)
                .orderDesc(Properties.UpdateTime)
                .list();
    }


    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so creating an existing table is a no-op; the UNIQUE on
        // KEY is what queryByKey relies on.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE\" (" +
                "\"" + Properties.Id.columnName + "\" INTEGER NOT NULL PRIMARY KEY," + // 0: Id
                "\"" + Properties.Key.columnName + "\" TEXT NOT NULL UNIQUE ," + // 1: key
                "\"" + Properties.Content.columnName + "\" TEXT NOT NULL ," + // 2: content
                "\"" + Properties.UpdateTime.columnName + "\" INTEGER NOT NULL );"); // 3: update_time

    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE\"";
        db.execSQL(sql);
    }

    /**
     * Ordinals 0 to 3 match the cursor offsets in readEntity and are one less than the parameter
     * indices in bindValues.
     */
    public static class Properties {

        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property UpdateTime = new Property(3, String.class, "update_time", false, "UPDATE_TIME");
    }

}
