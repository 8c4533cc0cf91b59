/*
 * Maps UploadShare objects to rows of the SQLite table UPLOAD_SHARE through greenDAO's
 * AbstractDao, which calls the methods here when it inserts, updates, loads or refreshes.
 * Properties fixes each field's ordinal and column name, and createTable lays out the columns in
 * that same order. The two bindValues overloads write fields into statement parameters at ordinal
 * plus one. The two readEntity methods and readKey read cursor columns at offset plus ordinal. All
 * five places share one column order, so a column that is added, removed or moved must change in
 * every one of them together.
 */
package com.android.evpadv5.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ev.player.model.UploadShare;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPLOAD_SHARE".
 */
public class UploadShareDao extends AbstractDao<UploadShare, Long> {

    /**
     * Table name that greenDAO uses when it builds SQL; it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "UPLOAD_SHARE";

    /**
     * Properties of entity UploadShare.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the column named _id; the fourth argument true
         * marks it as the key property. Each ordinal is the column's position counted from the
         * read offset, and ordinal plus one is its bind index. For example, StreamId at ordinal 12
         * is read from offset + 12 and bound at index 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DhtStarted = new Property(1, int.class, "dhtStarted", false, "DHT_STARTED");
        public final static Property TotalDownloadConnectionCount = new Property(2, int.class, "totalDownloadConnectionCount", false, "TOTAL_DOWNLOAD_CONNECTION_COUNT");
        public final static Property DownloadCount = new Property(3, int.class, "downloadCount", false, "DOWNLOAD_COUNT");
        public final static Property TotalDownloadSpeed = new Property(4, int.class, "totalDownloadSpeed", false, "TOTAL_DOWNLOAD_SPEED");
        public final static Property TotalUploadSpeed = new Property(5, int.class, "totalUploadSpeed", false, "TOTAL_UPLOAD_SPEED");
        public final static Property TotalDownloadedByteCount = new Property(6, long.class, "totalDownloadedByteCount", false, "TOTAL_DOWNLOADED_BYTE_COUNT");
        public final static Property TotalUploadedByteCount = new Property(7, long.class, "totalUploadedByteCount", false, "TOTAL_UPLOADED_BYTE_COUNT");
        public final static Property PeersNum = new Property(8, int.class, "peersNum", false, "PEERS_NUM");
        public final static Property DhtConnectedNodeNum = new Property(9, int.class, "dhtConnectedNodeNum", false, "DHT_CONNECTED_NODE_NUM");
        public final static Property DhtCachedNodeNum = new Property(10, int.class, "dhtCachedNodeNum", false, "DHT_CACHED_NODE_NUM");
        public final static Property DhtTorrentNum = new Property(11, int.class, "dhtTorrentNum", false, "DHT_TORRENT_NUM");
        /**
         * Each String property (StreamId, VideoName, PeersIp, P2spIp, UdpIp, FileHash, Episode)
         * maps to a nullable TEXT column, and each int or long property maps to an INTEGER NOT
         * NULL column.
         */
        public final static Property StreamId = new Property(12, String.class, "streamId", false, "STREAM_ID");
        public final static Property VideoStatus = new Property(13, int.class, "videoStatus", false, "VIDEO_STATUS");
        public final static Property VideoName = new Property(14, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property VideoTotalDownloadedByte = new Property(15, long.class, "videoTotalDownloadedByte", false, "VIDEO_TOTAL_DOWNLOADED_BYTE");
        public final static Property VideoTotalUploadedByte = new Property(16, long.class, "videoTotalUploadedByte", false, "VIDEO_TOTAL_UPLOADED_BYTE");
        public final static Property PeersTotalDownloadedByte = new Property(17, long.class, "peersTotalDownloadedByte", false, "PEERS_TOTAL_DOWNLOADED_BYTE");
        public final static Property PeersTotalUploadedByte = new Property(18, long.class, "peersTotalUploadedByte", false, "PEERS_TOTAL_UPLOADED_BYTE");
        public final static Property PeersIp = new Property(19, String.class, "peersIp", false, "PEERS_IP");
        /**
         * P2sp is a long, unlike the int counters around it, so it is bound and read with the long
         * methods.
         */
        public final static Property P2sp = new Property(20, long.class, "p2sp", false, "P2SP");
        public final static Property P2spIp = new Property(21, String.class, "p2spIp", false, "P2SP_IP");
        public final static Property UdpTotalDownloadedByte = new Property(22, long.class, "udpTotalDownloadedByte", false, "UDP_TOTAL_DOWNLOADED_BYTE");
        public final static Property UdpTotalUploadedByte = new Property(23, long.class, "udpTotalUploadedByte", false, "UDP_TOTAL_UPLOADED_BYTE");
        public final static Property UdpIp = new Property(24, String.class, "udpIp", false, "UDP_IP");
        public final static Property FileHash = new Property(25, String.class, "fileHash", false, "FILE_HASH");
        public final static Property Videoid = new Property(26, int.class, "videoid", false, "VIDEOID");
        public final static Property Season = new Property(27, int.class, "season", false, "SEASON");
        public final static Property Episode = new Property(28, String.class, "episode", false, "EPISODE");
    }


    /**
     * Constructor without a session; it passes the table and column configuration to AbstractDao.
     */
    public UploadShareDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor taking the owning DaoSession, which is handed to AbstractDao along with the
     * config.
     */
    public UploadShareDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so running
        // it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because bindValues and
        // readEntity find columns only by position. AUTOINCREMENT on _id makes SQLite pick a fresh
        // id for a row inserted with a NULL id, and it never reuses the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_SHARE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DHT_STARTED\" INTEGER NOT NULL ," + // 1: dhtStarted
                "\"TOTAL_DOWNLOAD_CONNECTION_COUNT\" INTEGER NOT NULL ," + // 2: totalDownloadConnectionCount
                "\"DOWNLOAD_COUNT\" INTEGER NOT NULL ," + // 3: downloadCount
                "\"TOTAL_DOWNLOAD_SPEED\" INTEGER NOT NULL ," + // 4: totalDownloadSpeed
                "\"TOTAL_UPLOAD_SPEED\" INTEGER NOT NULL ," + // 5: totalUploadSpeed
                "\"TOTAL_DOWNLOADED_BYTE_COUNT\" INTEGER NOT NULL ," + // 6: totalDownloadedByteCount
                "\"TOTAL_UPLOADED_BYTE_COUNT\" INTEGER NOT NULL ," + // 7: totalUploadedByteCount
                "\"PEERS_NUM\" INTEGER NOT NULL ," + // 8: peersNum
                "\"DHT_CONNECTED_NODE_NUM\" INTEGER NOT NULL ," + // 9: dhtConnectedNodeNum
                "\"DHT_CACHED_NODE_NUM\" INTEGER NOT NULL ," + // 10: dhtCachedNodeNum
                "\"DHT_TORRENT_NUM\" INTEGER NOT NULL ," + // 11: dhtTorrentNum
                "\"STREAM_ID\" TEXT," + // 12: streamId
                "\"VIDEO_STATUS\" INTEGER NOT NULL ," + // 13: videoStatus
                "\"VIDEO_NAME\" TEXT," + // 14: videoName
                "\"VIDEO_TOTAL_DOWNLOADED_BYTE\" INTEGER NOT NULL ," + // 15: videoTotalDownloadedByte
                "\"VIDEO_TOTAL_UPLOADED_BYTE\" INTEGER NOT NULL ," + // 16: videoTotalUploadedByte
                "\"PEERS_TOTAL_DOWNLOADED_BYTE\" INTEGER NOT NULL ," + // 17: peersTotalDownloadedByte
                "\"PEERS_TOTAL_UPLOADED_BYTE\" INTEGER NOT NULL ," + // 18: peersTotalUploadedByte
                "\"PEERS_IP\" TEXT," + // 19: peersIp
                "\"P2SP\" INTEGER NOT NULL ," + // 20: p2sp
                "\"P2SP_IP\" TEXT," + // 21: p2spIp
                "\"UDP_TOTAL_DOWNLOADED_BYTE\" INTEGER NOT NULL ," + // 22: udpTotalDownloadedByte
                "\"UDP_TOTAL_UPLOADED_BYTE\" INTEGER NOT NULL ," + // 23: udpTotalUploadedByte
                "\"UDP_IP\" TEXT," + // 24: udpIp
                "\"FILE_HASH\" TEXT," + // 25: fileHash
                "\"VIDEOID\" INTEGER NOT NULL ," + // 26: videoid
                "\"SEASON\" INTEGER NOT NULL ," + // 27: season
                "\"EPISODE\" TEXT);"); // 28: episode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes execSQL throw; when
        // it is true, the drop is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_SHARE\"";
        db.execSQL(sql);
    }

    /**
     * Binds every field of the entity to the statement prepared by AbstractDao. The bind index is
     * the Properties ordinal plus one, because SQLite parameters start at 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadShare entity) {
        // Clearing first matters because nullable values are bound only when present. Without it,
        // a null field would keep the value an earlier binding left at that index on this
        // statement, instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next _id on insert; an id
        // that is set is stored as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so these fields are bound unconditionally, with
        // int values widened to long for bindLong.
        stmt.bindLong(2, entity.getDhtStarted());
        stmt.bindLong(3, entity.getTotalDownloadConnectionCount());
        stmt.bindLong(4, entity.getDownloadCount());
        stmt.bindLong(5, entity.getTotalDownloadSpeed());
        stmt.bindLong(6, entity.getTotalUploadSpeed());
        stmt.bindLong(7, entity.getTotalDownloadedByteCount());
        stmt.bindLong(8, entity.getTotalUploadedByteCount());
        stmt.bindLong(9, entity.getPeersNum());
        stmt.bindLong(10, entity.getDhtConnectedNodeNum());
        stmt.bindLong(11, entity.getDhtCachedNodeNum());
        stmt.bindLong(12, entity.getDhtTorrentNum());
 
        // Each nullable String field follows one pattern: bind it only if it is non-null, and
        // otherwise rely on the cleared binding to store NULL.
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(13, streamId);
        }
        stmt.bindLong(14, entity.getVideoStatus());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(15, videoName);
        }
        stmt.bindLong(16, entity.getVideoTotalDownloadedByte());
        stmt.bindLong(17, entity.getVideoTotalUploadedByte());
        stmt.bindLong(18, entity.getPeersTotalDownloadedByte());
        stmt.bindLong(19, entity.getPeersTotalUploadedByte());
 
        String peersIp = entity.getPeersIp();
        if (peersIp != null) {
            stmt.bindString(20, peersIp);
        }
        stmt.bindLong(21, entity.getP2sp());
 
        String p2spIp = entity.getP2spIp();
        if (p2spIp != null) {
            stmt.bindString(22, p2spIp);
        }
        stmt.bindLong(23, entity.getUdpTotalDownloadedByte());
        stmt.bindLong(24, entity.getUdpTotalUploadedByte());
 
        String udpIp = entity.getUdpIp();
        if (udpIp != null) {
            stmt.bindString(25, udpIp);
        }
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(26, fileHash);
        }
        // Index 27 holds Videoid (ordinal 26) and index 28 holds Season (ordinal 27); the last
        // parameter, 29, is Episode.
        stmt.bindLong(27, entity.getVideoid());
        stmt.bindLong(28, entity.getSeason());
 
        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(29, episode);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for Android's own
     * SQLiteStatement. Both overloads must list the same fields at the same indices, or the two
     * paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadShare entity) {
        // As in the other overload, clearing stops a null field from inheriting a value from a
        // previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDhtStarted());
        stmt.bindLong(3, entity.getTotalDownloadConnectionCount());
        stmt.bindLong(4, entity.getDownloadCount());
        stmt.bindLong(5, entity.getTotalDownloadSpeed());
        stmt.bindLong(6, entity.getTotalUploadSpeed());
        stmt.bindLong(7, entity.getTotalDownloadedByteCount());
        stmt.bindLong(8, entity.getTotalUploadedByteCount());
        stmt.bindLong(9, entity.getPeersNum());
        stmt.bindLong(10, entity.getDhtConnectedNodeNum());
        stmt.bindLong(11, entity.getDhtCachedNodeNum());
        stmt.bindLong(12, entity.getDhtTorrentNum());
 
        String streamId = entity.getStreamId();
        if (streamId != null) {
            stmt.bindString(13, streamId);
        }
        stmt.bindLong(14, entity.getVideoStatus());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(15, videoName);
        }
        stmt.bindLong(16, entity.getVideoTotalDownloadedByte());
        stmt.bindLong(17, entity.getVideoTotalUploadedByte());
        stmt.bindLong(18, entity.getPeersTotalDownloadedByte());
        stmt.bindLong(19, entity.getPeersTotalUploadedByte());
 
        String peersIp = entity.getPeersIp();
        if (peersIp != null) {
            stmt.bindString(20, peersIp);
        }
        stmt.bindLong(21, entity.getP2sp());
 
        String p2spIp = entity.getP2spIp();
        if (p2spIp != null) {
            stmt.bindString(22, p2spIp);
        }
        stmt.bindLong(23, entity.getUdpTotalDownloadedByte());
        stmt.bindLong(24, entity.getUdpTotalUploadedByte());
 
        String udpIp = entity.getUdpIp();
        if (udpIp != null) {
            stmt.bindString(25, udpIp);
        }
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(26, fileHash);
        }
        stmt.bindLong(27, entity.getVideoid());
        stmt.bindLong(28, entity.getSeason());
 
        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(29, episode);
        }
    }

    /**
     * Reads only the primary key, from the first of this entity's columns. It returns null when
     * _id is NULL, so a keyless row stays distinct from id 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadShare readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row. The offset is where this table's columns start
        // in the row, so the same code can read a query in which other columns come first; with
        // offset 5, Episode (ordinal 28) is read from column 33. Only the id and the String
        // columns are checked with isNull. The isNull check keeps a NULL id from turning into a
        // number, while the NOT NULL primitive columns are read directly with getInt or getLong.
        UploadShare entity = new UploadShare( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // dhtStarted
            cursor.getInt(offset + 2), // totalDownloadConnectionCount
            cursor.getInt(offset + 3), // downloadCount
            cursor.getInt(offset + 4), // totalDownloadSpeed
            cursor.getInt(offset + 5), // totalUploadSpeed
            cursor.getLong(offset + 6), // totalDownloadedByteCount
            cursor.getLong(offset + 7), // totalUploadedByteCount
            cursor.getInt(offset + 8), // peersNum
            cursor.getInt(offset + 9), // dhtConnectedNodeNum
            cursor.getInt(offset + 10), // dhtCachedNodeNum
            cursor.getInt(offset + 11), // dhtTorrentNum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // streamId
            cursor.getInt(offset + 13), // videoStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoName
            cursor.getLong(offset + 15), // videoTotalDownloadedByte
            cursor.getLong(offset + 16), // videoTotalUploadedByte
            cursor.getLong(offset + 17), // peersTotalDownloadedByte
            cursor.getLong(offset + 18), // peersTotalUploadedByte
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // peersIp
            cursor.getLong(offset + 20), // p2sp
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // p2spIp
            cursor.getLong(offset + 22), // udpTotalDownloadedByte
            cursor.getLong(offset + 23), // udpTotalUploadedByte
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // udpIp
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // fileHash
            cursor.getInt(offset + 26), // videoid
            cursor.getInt(offset + 27), // season
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // episode
        );
        // The argument order above follows the Properties ordinals from id to episode, and it must
        // line up with the parameter order of the UploadShare constructor.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadShare entity, int offset) {
        // Overwrites every field of an existing instance from the row at the given offset. It is
        // the in-place counterpart of the method above, so an object already held can be refreshed
        // without creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDhtStarted(cursor.getInt(offset + 1));
        entity.setTotalDownloadConnectionCount(cursor.getInt(offset + 2));
        entity.setDownloadCount(cursor.getInt(offset + 3));
        entity.setTotalDownloadSpeed(cursor.getInt(offset + 4));
        entity.setTotalUploadSpeed(cursor.getInt(offset + 5));
        entity.setTotalDownloadedByteCount(cursor.getLong(offset + 6));
        entity.setTotalUploadedByteCount(cursor.getLong(offset + 7));
        entity.setPeersNum(cursor.getInt(offset + 8));
        entity.setDhtConnectedNodeNum(cursor.getInt(offset + 9));
        entity.setDhtCachedNodeNum(cursor.getInt(offset + 10));
        entity.setDhtTorrentNum(cursor.getInt(offset + 11));
        // Uses the same null handling as the constructing version: a NULL TEXT column sets the
        // field to null.
        entity.setStreamId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideoStatus(cursor.getInt(offset + 13));
        entity.setVideoName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVideoTotalDownloadedByte(cursor.getLong(offset + 15));
        entity.setVideoTotalUploadedByte(cursor.getLong(offset + 16));
        entity.setPeersTotalDownloadedByte(cursor.getLong(offset + 17));
        entity.setPeersTotalUploadedByte(cursor.getLong(offset + 18));
        entity.setPeersIp(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setP2sp(cursor.getLong(offset + 20));
        entity.setP2spIp(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUdpTotalDownloadedByte(cursor.getLong(offset + 22));
        entity.setUdpTotalUploadedByte(cursor.getLong(offset + 23));
        entity.setUdpIp(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFileHash(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVideoid(cursor.getInt(offset + 26));
        entity.setSeason(cursor.getInt(offset + 27));
        // Episode at ordinal 28 is the last column, so a new column appended to the table would be
        // read at offset + 29.
        entity.setEpisode(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UploadShare entity, long rowId) {
        // rowId is the id SQLite reports for the inserted row, and storing it on the entity lets
        // later key lookups through getKey find that row. For example, inserting an entity with a
        // null id into a fresh table gives rowId 1, so getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadShare entity) {
        // Returns null for a null entity instead of throwing, so a possibly absent entity can be
        // passed in.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UploadShare entity) {
        // Returns true once the entity has an id, whether the caller set it or
        // updateKeyAfterInsert did. Unlike getKey, it dereferences the entity directly, so its
        // argument must be non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks UploadShare as changeable after construction, which matches the
        // setters used by updateKeyAfterInsert and by the in-place readEntity.
        return true;
    }

}
