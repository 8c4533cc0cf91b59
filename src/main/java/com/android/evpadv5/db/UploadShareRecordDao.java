/*
 * Maps UploadShareRecord objects to and from rows of the UPLOAD_SHARE_RECORD SQLite table for
 * greenDAO. Each row holds byte counters split into video, peers and UDP, plus stream, file hash,
 * video and episode identifiers. The Properties ordinals, the column order in createTable, the
 * 1-based bind indexes and the cursor offsets all describe the same twelve-column layout, so a
 * column change must be made in all of them at once. On insert the base class calls bindValues,
 * runs the statement, then hands the new row id to updateKeyAfterInsert. On load it calls
 * readEntity or readKey with an offset into the row.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ev.player.model.UploadShareRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPLOAD_SHARE_RECORD".
 */
public class UploadShareRecordDao extends AbstractDao<UploadShareRecord, Long> {

    /**
     * Must match the quoted table name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "UPLOAD_SHARE_RECORD";

    /**
     * Properties of entity UploadShareRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property is (ordinal, Java type, field name, primary-key flag, column name). The
         * ordinal is the cursor column used by readEntity and is one less than the bind index, so
         * Id is read at offset + 0 and bound at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StreamId = new Property(1, String.class, "streamId", false, "STREAM_ID");
        public final static Property VideoTotalDownloadedByte = new Property(2, long.class, "videoTotalDownloadedByte", false, "VIDEO_TOTAL_DOWNLOADED_BYTE");
        public final static Property VideoTotalUploadedByte = new Property(3, long.class, "videoTotalUploadedByte", false, "VIDEO_TOTAL_UPLOADED_BYTE");
        public final static Property PeersTotalDownloadedByte = new Property(4, long.class, "peersTotalDownloadedByte", false, "PEERS_TOTAL_DOWNLOADED_BYTE");
        public final static Property PeersTotalUploadedByte = new Property(5, long.class, "peersTotalUploadedByte", false, "PEERS_TOTAL_UPLOADED_BYTE");
        public final static Property UdpTotalDownloadedByte = new Property(6, long.class, "udpTotalDownloadedByte", false, "UDP_TOTAL_DOWNLOADED_BYTE");
        public final static Property UdpTotalUploadedByte = new Property(7, long.class, "udpTotalUploadedByte", false, "UDP_TOTAL_UPLOADED_BYTE");
        public final static Property FileHash = new Property(8, String.class, "fileHash", false, "FILE_HASH");
        /**
         * Videoid is an int field stored in an INTEGER column: bindValues widens it with bindLong
         * and readEntity narrows it back with getInt.
         */
        public final static Property Videoid = new Property(9, int.class, "videoid", false, "VIDEOID");
        public final static Property Episode = new Property(10, String.class, "episode", false, "EPISODE");
        public final static Property P2sp = new Property(11, long.class, "p2sp", false, "P2SP");
    }


    public UploadShareRecordDao(DaoConfig config) {
        super(config);
    }
    
    public UploadShareRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "UPLOAD_SHARE_RECORD", so calling it on an existing table does nothing instead of
        // failing. Counter columns are NOT NULL because their Java fields are primitives; the
        // three TEXT columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_SHARE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STREAM_ID\" TEXT," + // 1: streamId
                "\"VIDEO_TOTAL_DOWNLOADED_BYTE\" INTEGER NOT NULL ," + // 2: videoTotalDownloadedByte
                "\"VIDEO_TOTAL_UPLOADED_BYTE\" INTEGER NOT NULL ," + // 3: videoTotalUploadedByte
                "\"PEERS_TOTAL_DOWNLOADED_BYTE\" INTEGER NOT NULL ," + // 4: peersTotalDownloadedByte
                "\"PEERS_TOTAL_UPLOADED_BYTE\" INTEGER NOT NULL ," + // 5: peersTotalUploadedByte
                "\"UDP_TOTAL_DOWNLOADED_BYTE\" INTEGER NOT NULL ," + // 6: udpTotalDownloadedByte
                "\"UDP_TOTAL_UPLOADED_BYTE\" INTEGER NOT NULL ," + // 7: udpTotalUploadedByte
                "\"FILE_HASH\" TEXT," + // 8: fileHash
                "\"VIDEOID\" INTEGER NOT NULL ," + // 9: videoid
                "\"EPISODE\" TEXT," + // 10: episode
                "\"P2SP\" INTEGER NOT NULL);"); // 11: p2sp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_SHARE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadShareRecord entity) {
        // Statements are reused between entities, so old bindings are cleared first. A null field
        // is then simply left unbound and goes in as SQL NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the AUTOINCREMENT primary key lets SQLite choose the new row
        // id, which updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(2, streamId);
        }
        // Primitive counters are bound without a null check; bind positions 3 to 8 follow ordinals
        // 2 to 7.
        stmt.bindLong(3, entity.getVideoTotalDownloadedByte());
        stmt.bindLong(4, entity.getVideoTotalUploadedByte());
        stmt.bindLong(5, entity.getPeersTotalDownloadedByte());
        stmt.bindLong(6, entity.getPeersTotalUploadedByte());
        stmt.bindLong(7, entity.getUdpTotalDownloadedByte());
        stmt.bindLong(8, entity.getUdpTotalUploadedByte());
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(9, fileHash);
        }
        stmt.bindLong(10, entity.getVideoid());
 
        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(11, episode);
        }
        stmt.bindLong(12, entity.getP2sp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadShareRecord entity) {
        // Same binding as the DatabaseStatement overload but for Android's own SQLiteStatement;
        // the two must keep identical indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(2, streamId);
        }
        stmt.bindLong(3, entity.getVideoTotalDownloadedByte());
        stmt.bindLong(4, entity.getVideoTotalUploadedByte());
        stmt.bindLong(5, entity.getPeersTotalDownloadedByte());
        stmt.bindLong(6, entity.getPeersTotalUploadedByte());
        stmt.bindLong(7, entity.getUdpTotalDownloadedByte());
        stmt.bindLong(8, entity.getUdpTotalUploadedByte());
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(9, fileHash);
        }
        stmt.bindLong(10, entity.getVideoid());
 
        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(11, episode);
        }
        stmt.bindLong(12, entity.getP2sp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's range, hence offset + 0; NULL there
        // yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UploadShareRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a record can be read
        // out of a wider joined row; with offset 5, for example, fileHash is read from column 13.
        UploadShareRecord entity = new UploadShareRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // streamId
            cursor.getLong(offset + 2), // videoTotalDownloadedByte
            cursor.getLong(offset + 3), // videoTotalUploadedByte
            cursor.getLong(offset + 4), // peersTotalDownloadedByte
            cursor.getLong(offset + 5), // peersTotalUploadedByte
            cursor.getLong(offset + 6), // udpTotalDownloadedByte
            cursor.getLong(offset + 7), // udpTotalUploadedByte
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileHash
            cursor.getInt(offset + 9), // videoid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // episode
            cursor.getLong(offset + 11) // p2sp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadShareRecord entity, int offset) {
        // Refills an existing object in place, reading the same columns in the same order as the
        // constructor path; both paths must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStreamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoTotalDownloadedByte(cursor.getLong(offset + 2));
        entity.setVideoTotalUploadedByte(cursor.getLong(offset + 3));
        entity.setPeersTotalDownloadedByte(cursor.getLong(offset + 4));
        entity.setPeersTotalUploadedByte(cursor.getLong(offset + 5));
        entity.setUdpTotalDownloadedByte(cursor.getLong(offset + 6));
        entity.setUdpTotalUploadedByte(cursor.getLong(offset + 7));
        entity.setFileHash(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoid(cursor.getInt(offset + 9));
        entity.setEpisode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setP2sp(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UploadShareRecord entity, long rowId) {
        // Writes SQLite's assigned row id into the entity so later updates and deletes find the
        // row, and returns the same value to the base class as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UploadShareRecord entity) {
        // Null-safe, unlike hasKey, which calls getId on the entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadShareRecord entity) {
        // Stays false until an insert or an explicit setId has filled the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
