/*
 * Maps GoodsActivityInfoBean objects to rows of the GOODS_ACTIVITY table through greenDAO's
 * AbstractDao. The Properties ordinals fix the column order: readEntity reads column offset+n into
 * the field of ordinal n, and bindValues writes that field to statement parameter n+1. After an
 * insert, greenDAO passes the new row id to updateKeyAfterInsert, which stores it on the entity so
 * getKey can find the row later. getActivityInfoListByGoodsId is the one custom query and filters
 * on the CI_ID column.
 */
package com.dradanex.mall.lib.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dradanex.mall.lib.utils.base.model.GoodsActivityInfoBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * 商品活动信息表
 */
public class ActivityDao extends AbstractDao<GoodsActivityInfoBean, Long> {

    /**
     * Table name used by dropTable; createTable writes the same name literally, so the two must
     * stay equal.
     */
    public static final String TABLENAME = "GOODS_ACTIVITY";
    private DaoSession daoSession;

    public ActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected GoodsActivityInfoBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean from the row starting at column offset; columns offset+1 to offset+3
        // are null-checked so a SQL NULL becomes a Java null.
        GoodsActivityInfoBean entity = new GoodsActivityInfoBean();
        entity.setId(cursor.getLong(offset));
        entity.setCi_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShow_des(cursor.getString(offset + 4));
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, GoodsActivityInfoBean entity, int offset) {
        entity.setId(cursor.getLong(offset));
        entity.setCi_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShow_des(cursor.getString(offset + 4));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GoodsActivityInfoBean entity) {
        // Clearing first matters because the statement is reused: a null field is simply not
        // bound, and after clearBindings that parameter is NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ci_id = entity.getCi_id();
        if (ci_id != null) {
            stmt.bindString(2, ci_id);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String show_des = entity.getShow_des();
        if (show_des != null) {
            stmt.bindString(5, show_des);
        }

    }

    @Override
    protected Long updateKeyAfterInsert(GoodsActivityInfoBean entity, long rowId) {
        // Copies the SQLite row id back so the same object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GoodsActivityInfoBean entity) {
        return entity != null ? entity.getId() : null;
    }

    public List<GoodsActivityInfoBean> getActivityInfoListByGoodsId(String goodsId){
        // Returns every activity row whose CI_ID equals goodsId, or an empty list when none match.
        return queryBuilder().where(Properties.CiId.eq(goodsId)).build().list();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "GOODS_ACTIVITY"
        // (...), so a call on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_ACTIVITY\" ("
                + "\"" + Properties.Id.columnName +  "\" INTEGER  PRIMARY KEY,"
                + "\"" + Properties.CiId.columnName + "\" INTEGER NOT NULL ,"
                + "\"" + Properties.Type.columnName + "\" INTEGER NOT NULL ,"
                + "\"" + Properties.Name.columnName + "\" TEXT NOT NULL ,"
                + "\"" + Properties.ShowDes.columnName + "\" TEXT );");

    }
 
    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Each Property holds its ordinal, Java type, field name, primary-key flag and column name;
     * the ordinals must match the offsets in readEntity and bindValues.
     */
    public static class Properties {

        public final static Property Id = new  Property(0, String.class, "id", true, "_id");
        public final static Property CiId = new Property(1, Long.class, "ci_id", false, "CI_ID");
        public final static Property Type = new Property(2, Long.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ShowDes = new Property(4, String.class, "show_des", false, "SHOW_DES");

    }

}
