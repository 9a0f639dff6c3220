/*
 * Maps PurchaseGoods objects to and from rows of the PURCHASE_GOODS table for greenDAO, and looks
 * links up from the goods side or from the package side. The column order in Properties (0 id, 1
 * goods id, 2 purchase id) is shared by three places: readEntity reads each column at offset plus
 * that index, bindValues binds it at that index plus one, and createTable declares the columns in
 * the same order. DaoMaster calls createTable and dropTable.
 */
package com.dradanex.mall.lib.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dradanex.mall.lib.utils.base.model.PurchaseGoods;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * 套餐-商品关联表. A goods id and a purchase id form one row only, so storing a link again
 * replaces it.
 */
public class PurchaseGoodsDao extends AbstractDao<PurchaseGoods, Long> {

    public static final String TABLENAME = "PURCHASE_GOODS";

    public PurchaseGoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        /**
         * The id maps to SQLite's "_id" INTEGER PRIMARY KEY, so it is the rowid, and a link
         * inserted with a null id gets a new one from SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodsId = new Property(1, String.class, "goodsId", false, "GOODS_ID");
        public final static Property PurchaseId = new Property(2, Long.class, "purchaseId", false, "PURCHASE_ID");
    }

    @Override
    protected PurchaseGoods readEntity(Cursor cursor, int offset) {
        PurchaseGoods entity = new PurchaseGoods();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, so a key can be had without building the whole
        // entity; a NULL column gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, PurchaseGoods entity, int offset) {
        // offset is where this table's columns start in the cursor, 0 for a plain query; a NULL
        // column leaves the field null rather than 0 or "".
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setGoodsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPurchaseId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PurchaseGoods entity) {
        // A compiled statement may be reused across entities, so clearing first makes a null field
        // go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(2, goodsId);
        }
        Long purchaseId = entity.getPurchaseId();
        if (purchaseId != null) {
            stmt.bindLong(3, purchaseId);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(PurchaseGoods entity, long rowId) {
        // After an insert the new rowid is written into the entity, so a link inserted without an
        // id carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(PurchaseGoods entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The packages this goods belongs to; an empty list when none.
     */
    public List<PurchaseGoods> getPurchaseByGoodsId(String goodsId) {
        // Builds WHERE GOODS_ID = ?; the rows are link records, and the caller reads each package
        // from getPurchaseId.
        return queryBuilder().where(Properties.GoodsId.eq(goodsId)).list();
    }

    /**
     * The goods of this package; an empty list when none.
     */
    public List<PurchaseGoods> getGoodsIdByPurchase(Long purchaseId) {
        return queryBuilder().where(Properties.PurchaseId.eq(purchaseId)).list();
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "PURCHASE_GOODS" (...).
        // The UNIQUE pair makes SQLite hold one row per goods id and purchase id.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" ("
                + "\"" + Properties.Id.columnName + "\" INTEGER PRIMARY KEY ,"
                + "\"" + Properties.GoodsId.columnName + "\" TEXT ,"
                + "\"" + Properties.PurchaseId.columnName + "\" INTEGER ,"
                + "UNIQUE (\"" + Properties.GoodsId.columnName + "\",\"" + Properties.PurchaseId.columnName + "\"));");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, as onUpgrade passes, dropping a table that is absent does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }
}
