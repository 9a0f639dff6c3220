/*
 * Maps MessageLibBean objects to rows of the MESSAGE table through greenDAO and adds a few message
 * queries. readEntity turns a cursor row into a bean by column offset, and bindValues fills an
 * insert or update statement from a bean. updateKeyAfterInsert then writes the generated rowid
 * back into the bean. Properties describes the columns for the query builder, which the count and
 * list queries use. createTable and dropTable build the table's SQL from the same column names.
 */
package com.dradanex.mall.lib.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dradanex.lib.message.MessageLibBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

public class MessageDao extends AbstractDao<MessageLibBean, Long> {
    private DaoSession daoSession;
    public static final String TABLENAME = "MESSAGE";
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected MessageLibBean readEntity(Cursor cursor, int offset) {
            // offset is the first column of this entity in the cursor, so the same mapping still
            // works when the row is part of a wider result. Columns are read at offset plus the
            // Properties ordinals 0 to 12.
            MessageLibBean messageBean = new MessageLibBean();
            messageBean.setId(cursor.getLong(offset));
            messageBean.setMessage_id(cursor.getInt(offset + 1));
            messageBean.setMessage_title(cursor.getString(offset + 2));
            messageBean.setMessage_desc(cursor.getString(offset + 3));
            messageBean.setRead_status(cursor.getInt(offset + 4));
            messageBean.setJump_to(cursor.getString(offset + 5));
            messageBean.setU_t(cursor.getLong(offset + 6));
            messageBean.setVersion(cursor.getString(offset + 7));
            messageBean.setTimestamp(cursor.getLong(offset + 8));
            messageBean.setFirstClass(cursor.getString(offset + 9));
            messageBean.setSub_class(cursor.getString(offset + 10));
            messageBean.setSerial_number(cursor.getString(offset + 11));
            messageBean.setGroupon_page(cursor.getString(offset + 12));
        return messageBean;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0, so greenDAO can tell a missing key apart
        // from the id 0.
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    @Override
    protected void readEntity(Cursor cursor, MessageLibBean messageBean, int offset) {
        messageBean.setId(cursor.getLong(offset));
        messageBean.setMessage_id(cursor.getInt(offset + 1));
        messageBean.setMessage_title(cursor.getString(offset + 2));
        messageBean.setMessage_desc(cursor.getString(offset + 3));
        messageBean.setRead_status(cursor.getInt(offset + 4));
        messageBean.setJump_to(cursor.getString(offset + 5));
        messageBean.setU_t(cursor.getLong(offset + 6));
        messageBean.setVersion(cursor.getString(offset + 7));
        messageBean.setTimestamp(cursor.getLong(offset + 8));
        messageBean.setFirstClass(cursor.getString(offset + 9));
        messageBean.setSub_class(cursor.getString(offset + 10));
        messageBean.setSerial_number(cursor.getString(offset + 11));
        messageBean.setGroupon_page(cursor.getString(offset + 12));
    }

    @Override
    protected void bindValues(SQLiteStatement sqLiteStatement, MessageLibBean messageBean) {
        // The compiled statement is reused across entities. Clearing first makes every parameter
        // skipped below bind as NULL instead of keeping a value left from the previous bean.
        sqLiteStatement.clearBindings();
        Long id = messageBean.getId();
        // A null id leaves the key NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            sqLiteStatement.bindLong(1, id);
        }
        // A message id of 0 is stored as NULL, not 0. The timestamp below follows the same rule: 0
        // is stored as NULL.
        if (messageBean.getMessage_id() != 0) {
            sqLiteStatement.bindLong(2, messageBean.getMessage_id());
        }
        // Android's bindString throws IllegalArgumentException for null. Title, description and
        // first class must therefore be set before the bean is saved.
        sqLiteStatement.bindString(3, messageBean.getMessage_title());
        sqLiteStatement.bindString(4, messageBean.getMessage_desc());
        sqLiteStatement.bindLong(5, messageBean.getRead_status());
        if (messageBean.getJump_to() != null) {
            sqLiteStatement.bindString(6, messageBean.getJump_to());
        }
        sqLiteStatement.bindLong(7, messageBean.getU_t());
        if (messageBean.getVersion() != null) {
            sqLiteStatement.bindString(8, messageBean.getVersion());
        }
        if (messageBean.getTimestamp() != 0) {
            sqLiteStatement.bindLong(9, messageBean.getTimestamp());
        }
        sqLiteStatement.bindString(10,messageBean.getFirstClass());
        if(messageBean.getSub_class() != null){
            sqLiteStatement.bindString(11,messageBean.getSub_class());
        }
        if(messageBean.getSerial_number() != null){
            sqLiteStatement.bindString(12,messageBean.getSerial_number());
        }
        if(messageBean.getGroupon_page() != null){
            sqLiteStatement.bindString(13,messageBean.getGroupon_page());
        }
    }

    @Override
    protected Long updateKeyAfterInsert(MessageLibBean messageBean, long rowId) {
        // Called after an insert with the rowid SQLite assigned. For example, rowid 42 becomes the
        // bean's id, so later updates and deletes find the row.
        messageBean.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(MessageLibBean messageBean) {
        // A null bean gives a null key instead of throwing.
        return messageBean != null ? messageBean.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }



    public long getUnreadMessageCount(){
        // Runs SELECT COUNT over rows whose READ_STATUS equals 0. Rows holding NULL there are not
        // counted, because NULL = 0 is not true in SQL.
        return queryBuilder().where(Properties.ReadStatus.eq(0)).count();
    }
    public List<MessageLibBean> getListById(Long id){
        // Matches on the primary key, so the list holds at most one bean.
        return queryBuilder().where(Properties.Id.eq(id)).list();
    }
    public List<MessageLibBean> getListByMessageId(Long id){
        // Can return several beans, because MESSAGE_ID has no unique constraint in createTable.
        return queryBuilder().where(Properties.MessageId.eq(id)).list();
    }
    public List<MessageLibBean> loadByTime(int page){
        // Sorts newest first by TIMESTAMP. A timestamp saved as 0 was stored as NULL, and SQLite
        // treats NULL as the smallest value, so those rows come last.
        List<MessageLibBean> list = queryBuilder().orderDesc(Properties.Timestamp).distinct().list();
        if(list.size()<10){


        }
        return list;
    }
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "MESSAGE", so
        // running it on an existing table does nothing instead of failing. Title, description and
        // update time are declared NOT NULL.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" (" +
                "\"" + Properties.Id.columnName+ "\" INTEGER PRIMARY KEY," +
                "\"" + Properties.MessageId.columnName+ "\" INTEGER ," +
                "\"" + Properties.Title.columnName+ "\" TEXT NOT NULL ," +
                "\"" + Properties.Desc.columnName+ "\" TEXT NOT NULL ," +
                "\"" + Properties.ReadStatus.columnName+ "\" INTEGER ," +
                "\"" + Properties.Jump.columnName+ "\" TEXT ," +
                "\"" + Properties.Version.columnName+ "\" TEXT ," +
                "\"" + Properties.Timestamp.columnName+ "\" INTEGER  ," +
                "\"" + Properties.FirstClass.columnName+ "\" TEXT ," +
                "\"" + Properties.SubCLass.columnName+ "\" TEXT  ," +
                "\"" + Properties.SerialNumber.columnName+ "\" TEXT  ," +
                "\"" + Properties.GrouponPage.columnName+ "\" TEXT  ," +
                "\"" + Properties.UpdateTime.columnName+ "\" INTEGER NOT NULL );"; // 创建表的数据库语句

        db.execSQL(sql);
    }

    public static void dropTable(SQLiteDatabase db,boolean ifExists){
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") +"\""+TABLENAME+"\"";

        db.execSQL(sql);
    }

    /**
     * Each Property gives an ordinal, Java type, property name, primary-key flag and column name.
     * Queries use the column name, and Id maps to the _id column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, Long.class, "message_id", false, "MESSAGE_ID");//消息id
        public final static Property Title = new Property(2, String.class, "message_title", false, "TITLE");//消息标题
        public final static Property Desc = new Property(3, String.class, "message_desc", false, "DESC");//消息描述
        public  final static Property ReadStatus =new Property(4, Integer.class, "read_status", false, "READ_STATUS");//是否读消息    0未读1已读
        public final static Property Jump = new Property(5, String.class, "jump_to", false, "JUMP");
        public final static Property UpdateTime = new Property(6, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Version = new Property(7, String.class, "version", false, "VERSION");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");//时间戳
        public final static Property FirstClass = new Property(9, String.class, "firstClass", false, "FIRSTCLASS");//消息card 一级分类
        public final static Property SubCLass = new Property(10, String.class, "sub_class", false, "SUBCLASS");//消息card 二级分类
        public final static Property SerialNumber = new Property(11, String.class, "serial_number", false, "SERIALNUMBER");//序列号
        public final static Property GrouponPage = new Property(12, String.class, "groupon_page", false, "GROUPONPAGE");
    }
}
