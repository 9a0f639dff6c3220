/*
 * Maps PurchaseBean objects to rows of the PURCHASE table through greenDAO and adds lookups by
 * goods id. Rows are read by column offset into new or existing beans, and beans are bound into
 * statements for insert and update. After an insert, the generated rowid is written back into the
 * bean. attachEntity hands the session to each bean greenDAO attaches. createTable and dropTable
 * build the table's SQL from the same column names as Properties.
 */
package com.dradanex.mall.lib.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dradanex.mall.lib.utils.base.model.PurchaseBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;

public class PurchaseDao extends AbstractDao<PurchaseBean, Long> {

    public static final String TABLENAME = "PURCHASE";
    /**
     * Kept so that attachEntity can give it to each attached bean.
     */
    private DaoSession daoSession;

    public PurchaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void attachEntity(PurchaseBean entity) {
        // super registers the bean with greenDAO first; only then is the bean given this session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /**
     * Properties of entity PurchaseBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodsId = new Property(1, String.class, "goods_id", false, "GOODS_ID");
        public final static Property Type = new Property(2, Long.class, "type", false, "TYPE");
        public final static Property IsBuyNum = new Property(3, Long.class, "is_buy_num", false, "IS_BUY_NUM");
        public final static Property MaxBuyNum = new Property(4, Long.class, "max_buy_num", false, "MAX_BUY_NUM");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property ShowDes = new Property(6, String.class, "show_des", false, "SHOW_DES");

    }

    @Override
    protected PurchaseBean readEntity(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor. Columns are read at offset plus the
        // Properties ordinals 0 to 6.
        PurchaseBean purchase = new PurchaseBean();
        purchase.setId(cursor.getLong(offset));
        purchase.setGoods_id(cursor.getString(offset + 1));
        purchase.setType(cursor.getInt(offset + 2));
        purchase.setIs_buy_num(cursor.getInt(offset + 3));
        purchase.setMax_buy_num(cursor.getInt(offset + 4));
        purchase.setName(cursor.getString(offset + 5));
        purchase.setShow_des(cursor.getString(offset + 6));
        return purchase;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null, not 0.
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    @Override
    protected void readEntity(Cursor cursor, PurchaseBean purchase, int offset) {
        purchase.setId(cursor.getLong(offset));
        purchase.setGoods_id(cursor.getString(offset + 1));
        purchase.setType(cursor.getInt(offset + 2));
        purchase.setIs_buy_num(cursor.getInt(offset + 3));
        purchase.setMax_buy_num(cursor.getInt(offset + 4));
        purchase.setName(cursor.getString(offset + 5));
        purchase.setShow_des(cursor.getString(offset + 6));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PurchaseBean purchase) {
        // The statement is reused, so clearing it makes each skipped parameter NULL rather than a
        // value from the previous bean.
        stmt.clearBindings();

        Long id = purchase.getId();
        // A null id leaves the key NULL, so SQLite assigns one. Goods id, name and show_des are
        // skipped when null. The three numeric fields are always bound, so they never end up NULL.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String goods_id = purchase.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(2, goods_id);
        }
        stmt.bindLong(3, purchase.getType());
        stmt.bindLong(4, purchase.getIs_buy_num());
        stmt.bindLong(5, purchase.getMax_buy_num());
        String activity_name = purchase.getName();
        if (activity_name != null) {
            stmt.bindString(6, activity_name);
        }
        String show_des = purchase.getShow_des();
        if (show_des != null) {
            stmt.bindString(7, show_des);
        }
    }

    public void deleteByGoodsId(String goodsId) {
        // Deletes every row with that goods id through raw SQL with a ? placeholder, so the value
        // is bound rather than spliced into the text. This path goes straight to the database, so
        // matching beans held in the identity scope stay cached.
        final String deleteOneSql = "DELETE FROM " + getTablename() + " WHERE " + Properties.GoodsId.columnName + "=?";
        getDatabase().execSQL(deleteOneSql, new Object[]{goodsId});
    }

    @Override
    protected Long updateKeyAfterInsert(PurchaseBean purchaseBean, long rowId) {
        // Writes the rowid SQLite assigned back into the bean; for example, rowid 7 becomes id 7.
        purchaseBean.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(PurchaseBean purchaseBean) {
        return purchaseBean != null ? purchaseBean.getId() : null;
    }

    public PurchaseBean getPurchaseByGoodsId(String goodsId) {
        // DISTINCT merges nothing here because each row has its own _id. Two rows with the same
        // goods id both come back.
        Query<PurchaseBean> query = queryBuilder()
                .where(Properties.GoodsId.eq(goodsId))
                .distinct()
                .build();
        PurchaseBean purchase;
        // unique() returns null when nothing matches and throws when more than one row matches. In
        // that case the catch falls back to the first row of the full list.
        try {
            purchase = query.unique();
        } catch (Exception e) {
            e.printStackTrace();
            purchase = query.list().get(0);
        }
        return purchase;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    //创建表的方法
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. With ifNotExists true,
        // an existing table is left as it is.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" (" +
                "\"" + Properties.Id.columnName + "\" INTEGER PRIMARY KEY AUTOINCREMENT ," +// id
                "\"" + Properties.GoodsId.columnName + "\" TEXT ," +// Goods_id
                "\"" + Properties.Type.columnName + "\" INTEGER ," +// type
                "\"" + Properties.IsBuyNum.columnName + "\" INTEGER ," +// is_buy_num
                "\"" + Properties.MaxBuyNum.columnName + "\" INTEGER ," +// max_buy_num
                "\"" + Properties.Name.columnName + "\" TEXT ," +// name
                "\"" + Properties.ShowDes.columnName + "\" TEXT " + // show_des
                " );"; // 创建表的数据库语句
        db.execSQL(sql);
    }

    //删除表的方法
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, the drop does nothing when the table is absent instead of throwing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }
}
