/*
 * Maps LoginByPhoneBean, the user data saved at sign-in, to and from the USER table through
 * greenDAO. Properties fixes the order of the twelve columns. readEntity reads each one at offset
 * plus its index, bindValues binds it at its index plus one through two helpers that skip nulls,
 * and createTable declares the columns in the same order, so a new column must be added in all
 * four places together. getUserBean picks the current user by the largest USER_U_T, and getUserId
 * is built on it.
 */
package com.dradanex.mall.lib.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dradanex.mall.lib.utils.base.model.LoginByPhoneBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * 用户表, keyed by the server's user id. The signed-in user is the row saved last (USER_U_T, set
 * to the time of each save).
 */
public class UserDao extends AbstractDao<LoginByPhoneBean, Long> {

    public static final String TABLENAME = "USER";

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        /**
         * The user id is the "_id" INTEGER PRIMARY KEY and so also the SQLite rowid; a bean whose
         * id is null is given a new rowid on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityId = new Property(1, String.class, "city_id", false, "CITY_ID");
        public final static Property PickupStoreId = new Property(2, String.class, "pickup_store_id", false, "PICKUP_STORE_ID");
        public final static Property CT = new Property(3, Long.class, "c_t", false, "C_T");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Password = new Property(5, String.class, "password", false, "PASSWORD");
        public final static Property UT = new Property(6, Long.class, "u_t", false, "U_T");
        public final static Property Nickname = new Property(7, String.class, "nickname", false, "NICKNAME");
        public final static Property HeadImg = new Property(8, String.class, "head_img", false, "HEAD_IMG");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
        public final static Property Salt = new Property(10, String.class, "salt", false, "SALT");
        /**
         * USER_U_T is a separate column from U_T, and only USER_U_T decides which row getUserBean
         * returns.
         */
        public final static Property UserUT = new Property(11, Long.class, "user_u_t", false, "USER_U_T");
    }

    @Override
    protected LoginByPhoneBean readEntity(Cursor cursor, int offset) {
        LoginByPhoneBean entity = new LoginByPhoneBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, LoginByPhoneBean entity, int offset) {
        // offset is where the USER columns start in the cursor, 0 for a plain query. Shifting an
        // index here without changing Properties and bindValues would load values into the wrong
        // fields.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setCity_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPickup_store_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setC_t(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setU_t(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setNickname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHead_img(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSalt(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUser_u_t(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LoginByPhoneBean entity) {
        // Null fields are left unbound and stored as NULL.
        stmt.clearBindings();
        // Statement parameters count from 1, so each column binds at its Properties ordinal plus
        // one: id (0) at 1, user_u_t (11) at 12.
        bindLong(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getCity_id());
        bindString(stmt, 3, entity.getPickup_store_id());
        bindLong(stmt, 4, entity.getC_t());
        bindString(stmt, 5, entity.getPhone());
        bindString(stmt, 6, entity.getPassword());
        bindLong(stmt, 7, entity.getU_t());
        bindString(stmt, 8, entity.getNickname());
        bindString(stmt, 9, entity.getHead_img());
        bindString(stmt, 10, entity.getEmail());
        bindString(stmt, 11, entity.getSalt());
        bindLong(stmt, 12, entity.getUser_u_t());
    }

    /**
     * Used for the four Long columns. Passing a null Long to stmt.bindLong would unbox it and
     * throw NullPointerException, which the check prevents.
     */
    private static void bindLong(SQLiteStatement stmt, int index, Long value) {
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    /**
     * Does the same for the eight text columns, because SQLiteStatement.bindString rejects a null
     * value with IllegalArgumentException.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(LoginByPhoneBean entity, long rowId) {
        // Copies the SQLite rowid into the bean after an insert, so a bean saved without an id
        // holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(LoginByPhoneBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the key back through updateKeyAfterInsert after an
        // insert.
        return true;
    }

    /**
     * The signed-in user, or null when no user is stored.
     */
    public LoginByPhoneBean getUserBean() {
        // Sorts by USER_U_T descending and takes the first row: with saves at times 100 and 200,
        // the row saved at 200 comes back. A NULL USER_U_T sorts last in descending order, so such
        // a row is returned only when no row has a time.
        List<LoginByPhoneBean> list = queryBuilder().orderDesc(Properties.UserUT).limit(1).list();
        // limit(1) leaves at most one row, and an empty table gives an empty list and therefore
        // null.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The signed-in user's id, or "" when no user is stored.
     */
    public String getUserId() {
        LoginByPhoneBean user = getUserBean();
        // Turns the Long id into text, so 42 becomes "42"; a missing user and a row without an id
        // both give "".
        return user == null || user.getId() == null ? "" : String.valueOf(user.getId());
    }

    public List<LoginByPhoneBean> getListById(Long id) {
        // Since id is the primary key, the list holds at most one row, and it is empty when no row
        // has that id.
        return queryBuilder().where(Properties.Id.eq(id)).list();
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Long properties become INTEGER columns and String properties become TEXT; the primary
        // key is the only constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" ("
                + "\"" + Properties.Id.columnName + "\" INTEGER PRIMARY KEY ,"
                + "\"" + Properties.CityId.columnName + "\" TEXT ,"
                + "\"" + Properties.PickupStoreId.columnName + "\" TEXT ,"
                + "\"" + Properties.CT.columnName + "\" INTEGER ,"
                + "\"" + Properties.Phone.columnName + "\" TEXT ,"
                + "\"" + Properties.Password.columnName + "\" TEXT ,"
                + "\"" + Properties.UT.columnName + "\" INTEGER ,"
                + "\"" + Properties.Nickname.columnName + "\" TEXT ,"
                + "\"" + Properties.HeadImg.columnName + "\" TEXT ,"
                + "\"" + Properties.Email.columnName + "\" TEXT ,"
                + "\"" + Properties.Salt.columnName + "\" TEXT ,"
                + "\"" + Properties.UserUT.columnName + "\" INTEGER );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, as onUpgrade passes, the drop does not fail when USER is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }
}
