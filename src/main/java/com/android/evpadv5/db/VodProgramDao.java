/*
 * Persists VodProgram objects in the VOD_PROGRAM table through greenDAO. Each row has an
 * auto-assigned _id, nine nullable text columns such as SID, NAME, LOGO and CID, and one required
 * integer, FASTTYPE. The Properties ordinals 0 to 10, the column order in createTable, the bind
 * positions 1 to 11 and the cursor offsets 0 to 10 are one layout seen four ways, so adding or
 * moving a column means editing all four. The base class inserts by calling bindValues and then
 * updateKeyAfterInsert. It loads by calling readEntity with the offset where this entity's columns
 * begin.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ev.player.model.VodProgram;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VOD_PROGRAM".
 */
public class VodProgramDao extends AbstractDao<VodProgram, Long> {

    /**
     * Kept equal to the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "VOD_PROGRAM";

    /**
     * Properties of entity VodProgram.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n and bind position n + 1; Cid, ordinal 10, for
         * example, is bound at 11 and read at offset + 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(3, String.class, "logo", false, "LOGO");
        public final static Property Language = new Property(4, String.class, "language", false, "LANGUAGE");
        public final static Property Isdspwd = new Property(5, String.class, "isdspwd", false, "ISDSPWD");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property Languagenew = new Property(7, String.class, "languagenew", false, "LANGUAGENEW");
        public final static Property Titletype = new Property(8, String.class, "titletype", false, "TITLETYPE");
        /**
         * Fasttype is the only primitive, so its column is NOT NULL and it is read and bound
         * without a null check.
         */
        public final static Property Fasttype = new Property(9, int.class, "fasttype", false, "FASTTYPE");
        public final static Property Cid = new Property(10, String.class, "cid", false, "CID");
    }


    public VodProgramDao(DaoConfig config) {
        super(config);
    }
    
    public VodProgramDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Passing ifNotExists true adds IF NOT EXISTS, so repeated calls on an existing database
        // do nothing.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_PROGRAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SID\" TEXT," + // 1: sid
                "\"NAME\" TEXT," + // 2: name
                "\"LOGO\" TEXT," + // 3: logo
                "\"LANGUAGE\" TEXT," + // 4: language
                "\"ISDSPWD\" TEXT," + // 5: isdspwd
                "\"STATUS\" TEXT," + // 6: status
                "\"LANGUAGENEW\" TEXT," + // 7: languagenew
                "\"TITLETYPE\" TEXT," + // 8: titletype
                "\"FASTTYPE\" INTEGER NOT NULL ," + // 9: fasttype
                "\"CID\" TEXT);"); // 10: cid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_PROGRAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodProgram entity) {
        // Clearing first matters because statements are reused: a null name or logo must go in as
        // SQL NULL, not as the value bound for the previous program.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id lets the AUTOINCREMENT key pick a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(4, logo);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
 
        String isdspwd = entity.getIsdspwd();
        if (isdspwd != null) {
            stmt.bindString(6, isdspwd);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String languagenew = entity.getLanguagenew();
        if (languagenew != null) {
            stmt.bindString(8, languagenew);
        }
 
        String titletype = entity.getTitletype();
        if (titletype != null) {
            stmt.bindString(9, titletype);
        }
        // Bound unconditionally; the int is widened by bindLong and comes back through getInt.
        stmt.bindLong(10, entity.getFasttype());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(11, cid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodProgram entity) {
        // Same positions as the DatabaseStatement overload, for Android's SQLiteStatement; a
        // change in one must be copied to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(4, logo);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
 
        String isdspwd = entity.getIsdspwd();
        if (isdspwd != null) {
            stmt.bindString(6, isdspwd);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String languagenew = entity.getLanguagenew();
        if (languagenew != null) {
            stmt.bindString(8, languagenew);
        }
 
        String titletype = entity.getTitletype();
        if (titletype != null) {
            stmt.bindString(9, titletype);
        }
        stmt.bindLong(10, entity.getFasttype());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(11, cid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's range; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VodProgram readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the ordinals; a NULL
        // text column becomes a null field, while FASTTYPE is read directly.
        VodProgram entity = new VodProgram( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // language
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isdspwd
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // languagenew
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // titletype
            cursor.getInt(offset + 9), // fasttype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // cid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VodProgram entity, int offset) {
        // Refreshes an existing object field by field in the same order as the constructor path;
        // every field is overwritten, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLanguage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsdspwd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLanguagenew(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitletype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFasttype(cursor.getInt(offset + 9));
        entity.setCid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VodProgram entity, long rowId) {
        // Stores the id SQLite chose into the entity and returns it for the base class's key
        // handling.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VodProgram entity) {
        // Returns null for a null entity, whereas hasKey would throw a NullPointerException on
        // one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodProgram entity) {
        // False for an entity that has not been inserted yet, since only an insert or an explicit
        // setId fills the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
