/*
 * Persists shopping-cart items as CartGoodsBean rows in the CART table through greenDAO's
 * AbstractDao, keyed by a row id and kept unique on the goods id column CI_ID. Reads and writes
 * follow the Properties ordinals: column offset+n feeds the field of ordinal n, and field n goes
 * to parameter n+1. The custom methods work on CI_ID or cart type: queryByGoodsId finds one row,
 * deleteByGoodsIds and insertOrUpdateWithoutChecked call it first to locate the stored row,
 * queryGoodsAllNumByIds sums quantities over several ids, and queryByCartType filters on
 * CART_TYPE.
 */
package com.dradanex.mall.lib.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车表
 */
public class CartDao extends AbstractDao<CartGoodsBean, Long> {

    /**
     * Table name used by dropTable; createTable writes "CART" literally, so the two must stay
     * equal.
     */
    public static final String TABLENAME = "CART";
    private DaoSession daoSession;

    public CartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected CartGoodsBean readEntity(Cursor cursor, int offset) {
        // Fills a new bean from columns offset to offset+16; only the name column is null-checked.
        CartGoodsBean entity = new CartGoodsBean();
        entity.setId(cursor.getLong(offset));
        entity.setCi_id(cursor.getString(offset + 1));
        entity.setCi_num(cursor.getInt(offset + 2));
        entity.setCi_status(cursor.getInt(offset + 3));
        entity.setCi_sub_status(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriceStr(cursor.getString(offset + 6));
        entity.setTrickPriceStr(cursor.getString(offset + 7));
        entity.setCity_id(cursor.getString(offset + 8));
        entity.setImg_url(cursor.getString(offset + 9));
        entity.setFormat(cursor.getString(offset + 10));
        // The checked flag is stored as an integer and only the value 1 reads back as true; 0 or
        // any other value is false.
        entity.setIsChecked(cursor.getLong(offset + 11) == 1);
        entity.setCartType(cursor.getInt(offset+12));
        entity.setPurchaseId(cursor.getInt(offset+13));
        entity.setMulti_purchaseId(cursor.getInt(offset+14));
        entity.setShow_des(cursor.getString(offset+15));
        entity.setGoods_detail_url(cursor.getString(offset+16));
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public void readEntity(Cursor cursor, CartGoodsBean entity, int offset) {
        // Same mapping as the readEntity above, but refreshes an existing bean in place instead of
        // creating one.
        entity.setId(cursor.getLong(offset));
        entity.setCi_id(cursor.getString(offset + 1));
        entity.setCi_num(cursor.getInt(offset + 2));
        entity.setCi_status(cursor.getInt(offset + 3));
        entity.setCi_sub_status(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriceStr(cursor.getString(offset + 6));
        entity.setTrickPriceStr(cursor.getString(offset + 7));
        entity.setCity_id(cursor.getString(offset + 8));
        entity.setImg_url(cursor.getString(offset + 9));
        entity.setFormat(cursor.getString(offset + 10));
        entity.setIsChecked(cursor.getLong(offset + 11) == 1);
        entity.setCartType(cursor.getInt(offset+12));
        entity.setPurchaseId(cursor.getInt(offset+13));
        entity.setMulti_purchaseId(cursor.getInt(offset+14));
        entity.setShow_des(cursor.getString(offset+15));
        entity.setGoods_detail_url(cursor.getString(offset+16));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CartGoodsBean entity) {
        // Clearing first means a parameter skipped because its field is null binds as NULL, not as
        // the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // CI_ID and format are bound unconditionally; Android's bindString rejects null, so both
        // must be set, matching their NOT NULL columns.
        stmt.bindString(2, entity.getCi_id());
        stmt.bindLong(3, entity.getCi_num());
        stmt.bindLong(4, entity.getCi_status());
        stmt.bindLong(5, entity.getCi_sub_status());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String price = entity.getPriceStr();
        if (price != null) {
            stmt.bindString(7, price);
        }
        String trick_price = entity.getTrickPriceStr();
        if (trick_price != null) {
            stmt.bindString(8, trick_price);
        }
        String city_id = entity.getCity_id();
        if (city_id != null) {
            stmt.bindString(9, city_id);
        }
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(10, img_url);
        }
        stmt.bindString(11, entity.getFormat());
        // true is stored as 1 and false as 0, the values readEntity decodes.
        stmt.bindLong(12, entity.isChecked() ? 1L: 0L);
        stmt.bindLong(13,entity.getCartType());
        stmt.bindLong(14,entity.getPurchaseId());
        stmt.bindLong(15,entity.getMulti_purchaseId());

        String show_des = entity.getShow_des();
        if (show_des != null) {
            stmt.bindString(16, show_des);
        }

        if(entity.getGoods_detail_url() != null){
            stmt.bindString(17,entity.getGoods_detail_url());
        }

    }

    @Override
    protected Long updateKeyAfterInsert(CartGoodsBean entity, long rowId) {
        // Stores the new SQLite row id on the bean so later updates and deletes find the row by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CartGoodsBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns null when nothing matches. CI_ID is unique, so at most one row does.
     */
    public  CartGoodsBean queryByGoodsId(String id){
        Query<CartGoodsBean> query = queryBuilder().where(Properties.Ci_id.eq(id)).build();
        CartGoodsBean cartGoodsBean = null;
        try {
            // Any exception from unique() is printed and the method still returns null.
            cartGoodsBean = query.unique();
        }catch (Exception e){
            e.printStackTrace();
        }
        return cartGoodsBean;
    }

    /**
     * 子商品数量之和
     */
    public int queryGoodsAllNumByIds(List<String> ids){
        // The result is the sum of CI_NUM across the rows whose CI_ID is in ids; ids that match no
        // row add nothing.
        int result = 0;
        List<CartGoodsBean> cartGoodsBeanList = null;
        try {
            QueryBuilder<CartGoodsBean> cartGoodsBeanQueryBuilder = queryBuilder();
            List<WhereCondition > conditionList = new ArrayList<>();
            // Ids from index 2 on become extra OR conditions, because whereOr takes two fixed
            // conditions and a varargs tail; for ids [a, b, c] the list is [CI_ID = c].
            for (int i=0;i<ids.size();i++){
                if (i>1){
                    conditionList.add(Properties.Ci_id.eq(ids.get(i)));
                }
            }
            // Two or more ids give WHERE CI_ID = a OR CI_ID = b plus the tail, one id gives a
            // plain equality, and an empty list returns 0 without querying.
            if (ids.size() > 2){
                cartGoodsBeanQueryBuilder.whereOr(Properties.Ci_id.eq(ids.get(0)),Properties.Ci_id.eq(ids.get(1)),conditionList.toArray(new WhereCondition[conditionList.size()]));
            }else if (ids.size() == 2){
                cartGoodsBeanQueryBuilder.whereOr(Properties.Ci_id.eq(ids.get(0)),Properties.Ci_id.eq(ids.get(1)),conditionList.toArray(new WhereCondition[conditionList.size()]));
            }else if (ids.size() == 1){
                cartGoodsBeanQueryBuilder.where(Properties.Ci_id.eq(ids.get(0)));
            }else {
                return 0;
            }
            Query<CartGoodsBean> query = cartGoodsBeanQueryBuilder.build();
            // Example: stored rows for a and c with CI_NUM 2 and 3 give a total of 5.
            cartGoodsBeanList = query.list();
            if (cartGoodsBeanList != null && cartGoodsBeanList.size() > 0){
                for (CartGoodsBean cartGoodsBean:cartGoodsBeanList) {
                    result = result + cartGoodsBean.getCi_num();
                }
            }
        }catch (Exception e){
            // Any exception, including a null ids list, makes the total 0.
            result = 0;
        }
        return result;

    }



    public void deleteByGoodsIds(CartGoodsBean... cartGoodsBeans){
        // Each passed bean is used only for its CI_ID; the stored row is looked up and deleted by
        // its own key, and ids with no stored row are skipped.
        for (CartGoodsBean cartGoodsBean:cartGoodsBeans) {
            CartGoodsBean storedBean =queryByGoodsId(cartGoodsBean.getCi_id());
            if (storedBean != null){
                delete(storedBean);
            }
        }
    }




    /**
     * 这边处理和本地商品冲突的逻辑
     * **/
    public long insertOrUpdateWithoutChecked(CartGoodsBean bean,boolean isFirstLogin){
        //查询当前ci_id 是否存在
        CartGoodsBean queryBean = queryByGoodsId(bean.getCi_id());
        // When the goods id is already stored, the incoming bean takes the stored row id so
        // insertOrReplace overwrites that row instead of adding another.
        if (queryBean != null){
            // On first login the local item is merged into the incoming one: cart type, purchase,
            // multiple-purchase and activity info come from the stored row and quantities add,
            // e.g. stored 2 plus incoming 3 gives 5.
            if (isFirstLogin){
                bean.setCartType(queryBean.getCartType());
                bean.setCi_num(queryBean.getCi_num() + bean.getCi_num());
                bean.setMultiplePurchase(queryBean.getMultiplePurchase());
                bean.setPurchase(queryBean.getPurchase());
                bean.setActivity_info(queryBean.getActivity_info());
            }

            // The local check state stays, whatever isFirstLogin is.
            bean.setIsChecked(queryBean.isChecked());
            bean.setId(queryBean.getId());
        }

        // Returns the row id that insertOrReplace reports; with no stored match the bean is
        // inserted as a new row.
        return insertOrReplace(bean);
    }

    /**
     * 按类型查询数据
     */
    public List<CartGoodsBean> queryByCartType(int type){
        // Returns every item whose CART_TYPE equals type, or an empty list.
        return queryBuilder().where(Properties.CartType.eq(type)).build().list();

    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added when ifNotExists is true; the trailing named constraint makes
        // CI_ID unique, which the CI_ID lookups rely on.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CART\" ("
                + "\"" + Properties.Id.columnName + "\" INTEGER NOT NULL PRIMARY KEY,"
                + "\"" + Properties.Ci_id.columnName + "\" TEXT NOT NULL ,"
                + "\"" + Properties.Ci_num.columnName + "\" INTEGER NOT NULL ,"
                + "\"" + Properties.Ci_status.columnName + "\" INTEGER ,"
                + "\"" + Properties.Ci_SubStatus.columnName + "\" INTEGER ,"
                + "\"" + Properties.Name.columnName + "\" TEXT ,"
                + "\"" + Properties.Price.columnName + "\" TEXT NOT NULL ,"
                + "\"" + Properties.TrickPrice.columnName + "\" TEXT NOT NULL ,"
                + "\"" + Properties.City_id.columnName + "\" TEXT ,"
                + "\"" + Properties.Img_url.columnName + "\" TEXT ,"
                + "\"" + Properties.Format.columnName + "\" TEXT NOT NULL ,"
                + "\"" + Properties.Checked.columnName + "\" INTEGER ,"
                + "\"" + Properties.CartType.columnName + "\" INTEGER ,"
                + "\"" + Properties.PurchaseId.columnName + "\" INTEGER ,"
                + "\"" + Properties.MultiplePurchaseId.columnName + "\" INTEGER ,"
                + "\"" + Properties.Goods_Detail_Url.columnName + "\" TEXT ,"
                + "\"" + Properties.ShowDes.columnName + "\" TEXT , " +
                "CONSTRAINT "+Properties.Ci_id.columnName+" UNIQUE ("+Properties.Ci_id.columnName+"));");

    }
 
    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Each ordinal must match the readEntity offset and be one less than the bindValues parameter
     * index for the same field.
     */
    public static class Properties {

        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property Ci_id = new Property(1, String.class, "ci_id", false, "CI_ID");
        public final static Property Ci_num = new Property(2, Long.class, "ci_num", false, "CI_NUM");
        public final static Property Ci_status = new Property(3, String.class, "ci_status", false, "CI_STATUS");
        public final static Property Ci_SubStatus = new Property(4, Long.class, "sub_status", false, "SUB_STATUS");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Price = new Property(6, String.class, "price", false, "PRICE");
        public final static Property TrickPrice = new Property(7, String.class, "trick_price", false, "TRICK_PRICE");
        public final static Property City_id = new Property(8, String.class, "city_id", false, "CITY_ID");
        public final static Property Img_url = new Property(9, String.class, "img_url", false, "IMG_URL");
        public final static Property Format = new Property(10, String.class, "format", false, "FORMAT");
        public final static Property Checked = new Property(11, Long.class, "checked", false, "CHECKED");
        public final static Property CartType = new Property(12, Long.class, "cart_type", false, "CART_TYPE");
        public final static Property PurchaseId = new Property(13, Long.class, "purchase_id", false, "PURCHASE_ID");
        public final static Property MultiplePurchaseId = new Property(14, Long.class, "multiple_purchase_id", false, "MULTIPLE_PURCHASE_ID");
        public final static Property ShowDes = new Property(15,String.class,"show_des",false,"SHOW_DES");
        public final static Property Goods_Detail_Url = new Property(16,String.class,"goods_detail_url",false,"GOODS_DETAIL_URL");
    }

}
