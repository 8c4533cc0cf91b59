/*
 * Upgrades the greenDAO schema by giving MigrationHelper the listed DAO classes and two callbacks,
 * which it calls to drop and then recreate every table through DaoMaster.
 */
package com.android.evpadv5.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.evpadv5.db.DaoMaster;
import com.android.evpadv5.db.DramaViewInfoDao;
import com.android.evpadv5.db.Model_historyDao;
import com.android.evpadv5.db.UploadShareDao;
import com.android.evpadv5.db.UploadShareRecordDao;
import com.android.evpadv5.db.VideoDetailsDao;
import com.android.evpadv5.db.VodProgramDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * @function 更新数据库
 */

public final class SQLiteUpdateOpenHelper
        extends DaoMaster.OpenHelper {

    private String TAG = "SQLiteUpdateOpenHelper";

    public SQLiteUpdateOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not read, so every upgrade runs this same migration over
        // the same six DAO classes, whatever versions are involved.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // The ifNotExists flag is passed straight through, so MigrationHelper decides
                // whether existing tables make creation fail.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, VodProgramDao.class, Model_historyDao.class, VideoDetailsDao.class, UploadShareDao.class, DramaViewInfoDao.class, UploadShareRecordDao.class);
    }
}
