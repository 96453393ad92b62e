/*
 * Maps UserBean to the USER_BEAN table for greenDAO. createTable and dropTable shape the table,
 * both bindValues overloads copy a bean into a statement, and the two readEntity methods turn a
 * cursor row back into a bean. Column order is fixed as _id, USER_ID, NICK_NAME, USER_NAME,
 * ID_CARD, U_STATUS, PIC_URL, and the property ordinals, bind indexes and cursor offsets all
 * depend on it. The key is a Long built from the bean's int id.
 */
package com.renvetix.y.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.renvetix.y.bean.UserBean;

/**
 * DAO for table "USER_BEAN", in the form greenDAO generates.
 * The key column "_id" holds the server's int user id: insert writes it as given and never
 * replaces it with a generated row id.
 */
public class UserBeanDao extends AbstractDao<UserBean, Long> {

    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the column order; only Id is marked as primary key, and it maps
         * to _id.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property IdCard = new Property(4, String.class, "idCard", false, "ID_CARD");
        public final static Property UStatus = new Property(5, int.class, "uStatus", false, "U_STATUS");
        public final static Property PicUrl = new Property(6, String.class, "picUrl", false, "PIC_URL");
    }


    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets this run against an existing table without error;
        // DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"ID_CARD\" TEXT," + // 4: idCard
                "\"U_STATUS\" INTEGER NOT NULL ," + // 5: uStatus
                "\"PIC_URL\" TEXT);"); // 6: picUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Bind indexes are one-based, so column ordinal n takes index n + 1. Clearing first means
        // a null string stays unbound and is stored as NULL, instead of keeping the value from the
        // last bean bound to this statement.
        stmt.clearBindings();
        // A bean never given an id binds 0 here, so it is stored at _id 0.
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(5, idCard);
        }
        // uStatus is an int and is always bound, matching the NOT NULL column.
        stmt.bindLong(6, entity.getUStatus());
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(7, picUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        // Same binding as the overload above, for a raw SQLiteStatement; keep the two in step
        // whenever a column changes.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(5, idCard);
        }
        stmt.bindLong(6, entity.getUStatus());
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(7, picUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is its first
        // column.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Arguments follow UserBean's constructor order. The isNull checks turn NULL text columns
        // back into null, while the two int columns are read directly.
        UserBean entity = new UserBean( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // idCard
            cursor.getInt(offset + 5), // uStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // picUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Same mapping as above, written into an existing bean instead of a new one.
        entity.setId(cursor.getInt(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdCard(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUStatus(cursor.getInt(offset + 5));
        entity.setPicUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Because _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid, so a bean bound with id 42
     * reports rowId 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        // The row id is the id that was bound; the entity keeps its own.
        return rowId;
    }
    
    @Override
    public Long getKey(UserBean entity) {
        // A null bean has no key; otherwise the int id is widened to long, so id 7 becomes 7L.
        if(entity != null) {
            return (long) entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // Returns true for every bean, including one whose id was never set, because an int id
        // cannot be absent; id 0 counts as a real key.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
