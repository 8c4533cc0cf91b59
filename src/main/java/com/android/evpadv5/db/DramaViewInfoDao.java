/*
 * Maps DramaViewInfo objects to the DRAMA_VIEW_INFO table for greenDAO. Properties names the eight
 * columns, and createTable and dropTable manage the schema. bindValues writes an entity into an
 * insert or update statement, readEntity builds or refreshes an entity from a cursor row, and the
 * key methods track the autoincrement _id. Column order ties all of this together: property
 * ordinal n is cursor column offset+n and statement parameter n+1.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ev.player.model.DramaViewInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAMA_VIEW_INFO".
 */
public class DramaViewInfoDao extends AbstractDao<DramaViewInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DRAMA_VIEW_INFO";

    /**
     * Properties of entity DramaViewInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key and the fifth is the SQL column name used by
         * query conditions, so Properties.Season.eq("2") filters on SEASON.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StreamId = new Property(1, String.class, "streamId", false, "STREAM_ID");
        public final static Property VideoName = new Property(2, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property FileHash = new Property(3, String.class, "fileHash", false, "FILE_HASH");
        public final static Property Videoid = new Property(4, String.class, "videoid", false, "VIDEOID");
        public final static Property Season = new Property(5, String.class, "season", false, "SEASON");
        public final static Property Episode = new Property(6, String.class, "episode", false, "EPISODE");
        /**
         * A primitive boolean, stored as INTEGER NOT NULL holding 1 or 0 and never null.
         */
        public final static Property IsUpload = new Property(7, boolean.class, "isUpload", false, "IS_UPLOAD");
    }


    public DramaViewInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DramaViewInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true turns the call into a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never gives a new row the id of a deleted one.
        db.execSQL("CREATE TABLE " + constraint + "\"DRAMA_VIEW_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STREAM_ID\" TEXT," + // 1: streamId
                "\"VIDEO_NAME\" TEXT," + // 2: videoName
                "\"FILE_HASH\" TEXT," + // 3: fileHash
                "\"VIDEOID\" TEXT," + // 4: videoid
                "\"SEASON\" TEXT," + // 5: season
                "\"EPISODE\" TEXT," + // 6: episode
                "\"IS_UPLOAD\" INTEGER NOT NULL);"); // 7: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAMA_VIEW_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DramaViewInfo entity) {
        // The statement is reused, so bindings are cleared first. A null field then stays unbound
        // and is stored as NULL, and no value from the previous entity can carry over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id, parameter 1 stays NULL and SQLite assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(2, streamId);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(3, videoName);
        }
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(4, fileHash);
        }
 
        String videoid = entity.getVideoid();
        if (videoid != null) {
            stmt.bindString(5, videoid);
        }
 
        String season = entity.getSeason();
        if (season != null) {
            stmt.bindString(6, season);
        }
 
        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(7, episode);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(8, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DramaViewInfo entity) {
        // Same mapping for the platform statement type. When a column changes, both overloads have
        // to change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(2, streamId);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(3, videoName);
        }
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(4, fileHash);
        }
 
        String videoid = entity.getVideoid();
        if (videoid != null) {
            stmt.bindString(5, videoid);
        }
 
        String season = entity.getSeason();
        if (season != null) {
            stmt.bindString(6, season);
        }
 
        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(7, episode);
        }
        stmt.bindLong(8, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the row: 0 for a plain query,
        // and larger when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DramaViewInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order, and isUpload treats any non-zero value as
        // true.
        DramaViewInfo entity = new DramaViewInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // streamId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileHash
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videoid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // season
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // episode
            cursor.getShort(offset + 7) != 0 // isUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DramaViewInfo entity, int offset) {
        // Overwrites every field of an existing object, so it can be refreshed from the database
        // in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStreamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileHash(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSeason(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEpisode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsUpload(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DramaViewInfo entity, long rowId) {
        // Writes the new rowid back into the entity, so later updates and deletes find its row.
        // The first insert into a fresh table gives id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DramaViewInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DramaViewInfo entity) {
        // An entity counts as stored once its id is set, so insertOrReplace with a null id inserts
        // a new row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO refresh existing objects through the in-place readEntity overload.
        return true;
    }

}
