/*
 * Ties greenDAO to six entity tables. The static helpers create or drop all of them in one fixed
 * order. The constructor registers each DAO class so that a config is built for the given
 * database, and newSession passes those configs to a DaoSession. OpenHelper creates the tables
 * when the database file is new.
 */
package com.android.evpadv5.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Used by both the master and OpenHelper. Raising it makes the helper treat an existing
     * database file as an upgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE fails if its table already exists.
        VodProgramDao.createTable(db, ifNotExists);
        Model_historyDao.createTable(db, ifNotExists);
        VideoDetailsDao.createTable(db, ifNotExists);
        UploadShareDao.createTable(db, ifNotExists);
        DramaViewInfoDao.createTable(db, ifNotExists);
        UploadShareRecordDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the DROP throw.
        VodProgramDao.dropTable(db, ifExists);
        Model_historyDao.dropTable(db, ifExists);
        VideoDetailsDao.dropTable(db, ifExists);
        UploadShareDao.dropTable(db, ifExists);
        DramaViewInfoDao.dropTable(db, ifExists);
        UploadShareRecordDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO that DaoSession looks up must be registered here. Otherwise its daoConfigMap
        // entry is missing and the session constructor fails.
        registerDaoClass(VodProgramDao.class);
        registerDaoClass(Model_historyDao.class);
        registerDaoClass(VideoDetailsDao.class);
        registerDaoClass(UploadShareDao.class);
        registerDaoClass(DramaViewInfoDao.class);
        registerDaoClass(UploadShareRecordDao.class);
    }

    public DaoSession newSession() {
        // Uses session identity scope, so within one session the same row id loads as the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades
     * are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough because onCreate runs only for a new file, where no table exists
            // yet.
            createAllTables(db, false);
        }
    }

}
