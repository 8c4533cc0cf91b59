/*
 * Maps Model_history objects to the MODEL_HISTORY table, in the same layout as the other generated
 * DAOs: ordinal n is cursor column offset+n and statement parameter n+1. Six columns are nullable,
 * while playPos (int) and updateTime (long) are primitive NOT NULL columns. bindValues and
 * readEntity must list the columns in the order that createTable defines them.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ev.player.model.Model_history;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MODEL_HISTORY".
 */
public class Model_historyDao extends AbstractDao<Model_history, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MODEL_HISTORY";

    /**
     * Properties of entity Model_history.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to _id. The others map to upper-case column
         * names, so Properties.Cid.eq("x") filters on CID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Subcatid = new Property(1, String.class, "subcatid", false, "SUBCATID");
        public final static Property PlayIndex = new Property(2, String.class, "playIndex", false, "PLAY_INDEX");
        /**
         * A primitive int column, so it is never null, and a new entity stores 0 unless playPos is
         * set.
         */
        public final static Property PlayPos = new Property(3, int.class, "playPos", false, "PLAY_POS");
        public final static Property Cid = new Property(4, String.class, "cid", false, "CID");
        public final static Property Json = new Property(5, String.class, "json", false, "JSON");
        public final static Property Ispsd = new Property(6, String.class, "ispsd", false, "ISPSD");
        /**
         * A primitive long column, so an entity whose updateTime was never set stores 0.
         */
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public Model_historyDao(DaoConfig config) {
        super(config);
    }
    
    public Model_historyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so the call does nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT on _id, the ids of deleted history rows are never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"MODEL_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SUBCATID\" TEXT," + // 1: subcatid
                "\"PLAY_INDEX\" TEXT," + // 2: playIndex
                "\"PLAY_POS\" INTEGER NOT NULL ," + // 3: playPos
                "\"CID\" TEXT," + // 4: cid
                "\"JSON\" TEXT," + // 5: json
                "\"ISPSD\" TEXT," + // 6: ispsd
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODEL_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Model_history entity) {
        // Clearing first matters because the statement is reused. Nullable fields that are null
        // stay unbound and are stored as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String subcatid = entity.getSubcatid();
        if (subcatid != null) {
            stmt.bindString(2, subcatid);
        }
 
        String playIndex = entity.getPlayIndex();
        if (playIndex != null) {
            stmt.bindString(3, playIndex);
        }
        // Primitive columns are bound unconditionally, so every row gets a playPos.
        stmt.bindLong(4, entity.getPlayPos());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(5, cid);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(6, json);
        }
 
        String ispsd = entity.getIspsd();
        if (ispsd != null) {
            stmt.bindString(7, ispsd);
        }
        // updateTime is bound unconditionally too, which the NOT NULL constraint requires.
        stmt.bindLong(8, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Model_history entity) {
        // Mirror of the overload above for the platform statement type, so the two must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String subcatid = entity.getSubcatid();
        if (subcatid != null) {
            stmt.bindString(2, subcatid);
        }
 
        String playIndex = entity.getPlayIndex();
        if (playIndex != null) {
            stmt.bindString(3, playIndex);
        }
        stmt.bindLong(4, entity.getPlayPos());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(5, cid);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(6, json);
        }
 
        String ispsd = entity.getIspsd();
        if (ispsd != null) {
            stmt.bindString(7, ispsd);
        }
        stmt.bindLong(8, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0, and a NULL gives a null id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Model_history readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns at offsets 3 and 7 are read without an isNull check because the
        // schema never stores NULL there.
        Model_history entity = new Model_history( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subcatid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // playIndex
            cursor.getInt(offset + 3), // playPos
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // json
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ispsd
            cursor.getLong(offset + 7) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Model_history entity, int offset) {
        // Refreshes all eight fields of an existing object in place, in column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubcatid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayIndex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayPos(cursor.getInt(offset + 3));
        entity.setCid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIspsd(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Model_history entity, long rowId) {
        // Stores the generated rowid into the entity, so a later update or delete finds this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Model_history entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Model_history entity) {
        // An entity with a null id counts as unsaved, so insertOrReplace adds a new row for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO refresh existing objects through the in-place readEntity overload.
        return true;
    }

}
