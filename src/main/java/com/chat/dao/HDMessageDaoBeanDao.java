/*
 * Maps HDMessageDaoBean to the SQLite table HDMESSAGE_DAO_BEAN for greenDAO. Each column's ordinal
 * in Properties is its position in CREATE TABLE, its bind index minus one in both bindValues
 * methods, and its cursor offset in both readEntity methods. All these places must change
 * together. After an insert, updateKeyAfterInsert writes the new row id back into the entity, so
 * later updates and deletes can find the row by key.
 */
package com.chat.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HDMESSAGE_DAO_BEAN".
*/
public class HDMessageDaoBeanDao extends AbstractDao<HDMessageDaoBean, Long> {

    /**
     * Must match the name used in both createTable and dropTable.
     */
    public static final String TABLENAME = "HDMESSAGE_DAO_BEAN";

    /**
     * Properties of entity HDMessageDaoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the primary key, stored in the column named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ToUserId = new Property(1, String.class, "toUserId", false, "TO_USER_ID");
        public final static Property ToNicename = new Property(2, String.class, "toNicename", false, "TO_NICENAME");
        public final static Property ToAvtar = new Property(3, String.class, "toAvtar", false, "TO_AVTAR");
        public final static Property FromUserId = new Property(4, String.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property FromNicename = new Property(5, String.class, "fromNicename", false, "FROM_NICENAME");
        public final static Property FromAvtar = new Property(6, String.class, "fromAvtar", false, "FROM_AVTAR");
        public final static Property ExtJson = new Property(7, String.class, "extJson", false, "EXT_JSON");
        public final static Property TxtContent = new Property(8, String.class, "txtContent", false, "TXT_CONTENT");
        /**
         * The three primitive properties map to NOT NULL columns and are always bound, never
         * skipped.
         */
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property IsRead = new Property(10, int.class, "isRead", false, "IS_READ");
        public final static Property Timestap = new Property(11, long.class, "timestap", false, "TIMESTAP");
    }


    public HDMessageDaoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form, which links the DAO to the session holding its identity scope.
     */
    public HDMessageDaoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY receives an id from SQLite when bound as NULL. AUTOINCREMENT
        // keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"HDMESSAGE_DAO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TO_USER_ID\" TEXT," + // 1: toUserId
                "\"TO_NICENAME\" TEXT," + // 2: toNicename
                "\"TO_AVTAR\" TEXT," + // 3: toAvtar
                "\"FROM_USER_ID\" TEXT," + // 4: fromUserId
                "\"FROM_NICENAME\" TEXT," + // 5: fromNicename
                "\"FROM_AVTAR\" TEXT," + // 6: fromAvtar
                "\"EXT_JSON\" TEXT," + // 7: extJson
                "\"TXT_CONTENT\" TEXT," + // 8: txtContent
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"IS_READ\" INTEGER NOT NULL ," + // 10: isRead
                "\"TIMESTAP\" INTEGER NOT NULL );"); // 11: timestap
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HDMESSAGE_DAO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HDMessageDaoBean entity) {
        // Clearing first matters because the statement object can be reused for several entities.
        // A null field skipped below would otherwise keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite picks the next id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes start at 1, one above each column's ordinal; for example toUserId, ordinal
        // 1, binds at 2.
        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(2, toUserId);
        }
        String toNicename = entity.getToNicename();
        if (toNicename != null) {
            stmt.bindString(3, toNicename);
        }
        String toAvtar = entity.getToAvtar();
        if (toAvtar != null) {
            stmt.bindString(4, toAvtar);
        }
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(5, fromUserId);
        }
        String fromNicename = entity.getFromNicename();
        if (fromNicename != null) {
            stmt.bindString(6, fromNicename);
        }
        String fromAvtar = entity.getFromAvtar();
        if (fromAvtar != null) {
            stmt.bindString(7, fromAvtar);
        }
        String extJson = entity.getExtJson();
        if (extJson != null) {
            stmt.bindString(8, extJson);
        }
        String txtContent = entity.getTxtContent();
        if (txtContent != null) {
            stmt.bindString(9, txtContent);
        }
        // Primitives have no null case and always bind; type, ordinal 9, goes to parameter 10.
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getIsRead());
        stmt.bindLong(12, entity.getTimestap());
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's own statement class; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HDMessageDaoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(2, toUserId);
        }
        String toNicename = entity.getToNicename();
        if (toNicename != null) {
            stmt.bindString(3, toNicename);
        }
        String toAvtar = entity.getToAvtar();
        if (toAvtar != null) {
            stmt.bindString(4, toAvtar);
        }
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(5, fromUserId);
        }
        String fromNicename = entity.getFromNicename();
        if (fromNicename != null) {
            stmt.bindString(6, fromNicename);
        }
        String fromAvtar = entity.getFromAvtar();
        if (fromAvtar != null) {
            stmt.bindString(7, fromAvtar);
        }
        String extJson = entity.getExtJson();
        if (extJson != null) {
            stmt.bindString(8, extJson);
        }
        String txtContent = entity.getTxtContent();
        if (txtContent != null) {
            stmt.bindString(9, txtContent);
        }
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getIsRead());
        stmt.bindLong(12, entity.getTimestap());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset, and NULL becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(HDMessageDaoBean entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity now passes hasKey and can be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HDMessageDaoBean entity) {
        // Returns null for a null entity; hasKey below dereferences its argument, so that one
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HDMessageDaoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public HDMessageDaoBean readEntity(Cursor cursor, int offset) {
        // offset lets the reader start anywhere in the cursor row, with each column at offset plus
        // its ordinal. NULL text columns become null, not empty strings. The NOT NULL numeric
        // columns are read directly.
        HDMessageDaoBean entity = new HDMessageDaoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // toUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // toNicename
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // toAvtar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromUserId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fromNicename
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fromAvtar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extJson
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // txtContent
            cursor.getInt(offset + 9), // type
            cursor.getInt(offset + 10), // isRead
            cursor.getLong(offset + 11) // timestap
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HDMessageDaoBean entity, int offset) {
        // Refills an existing object in place with the same offsets as the constructor-based
        // reader, overwriting every field, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToNicename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToAvtar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromNicename(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFromAvtar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTxtContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setIsRead(cursor.getInt(offset + 10));
        entity.setTimestap(cursor.getLong(offset + 11));
     }
    
}
