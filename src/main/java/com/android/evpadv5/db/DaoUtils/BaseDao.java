/*
 * Generic entity access through one static DaoSession. The first constructor call opens the
 * database file and builds the session, and later calls reuse it whatever context they pass. Each
 * method goes to the DAO registered for the object's class, or for the class argument.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

import com.android.evpadv5.db.DaoMaster;
import com.android.evpadv5.db.DaoSession;
import com.android.evpadv5.db.helper.SQLiteUpdateOpenHelper;

import java.util.List;

/**
 * Common base of the managers: the generic insert/update/delete/query of one entity type.
 * All managers share one database and one session, opened on first use through
 * SQLiteUpdateOpenHelper (which migrates the tables on a schema upgrade).
 */
public class BaseDao<T> {
    private static final String DB_NAME = "evpadv5.db";

    /**
     * Built lazily and never reset, so the database stays open for the rest of the process.
     */
    private static DaoSession sDaoSession;

    protected DaoSession daoSession;

    public BaseDao(Context context) {
        daoSession = getDaoSession(context);
    }

    /**
     * Synchronized on the class, so two first calls cannot open two sessions.
     */
    private static synchronized DaoSession getDaoSession(Context context) {
        if (sDaoSession == null) {
            SQLiteUpdateOpenHelper helper = new SQLiteUpdateOpenHelper(context, DB_NAME, null);
            // getWritableDb creates or upgrades the file before the session is built.
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return sDaoSession;
    }

    /**
     * A null id gets a new row (the id is written back into the object); an object that already
     * carries an id replaces that row.
     */
    public boolean insertObject(T object) {
        // Returns false only when insertOrReplace yields -1.
        return daoSession.insertOrReplace(object) != -1;
    }

    public void updateObject(T object) {
        daoSession.update(object);
    }

    public void deleteObject(T object) {
        daoSession.delete(object);
    }

    /**
     * clss must be a registered entity class, and every row of its table is deleted.
     */
    public void deleteAll(Class<T> clss) {
        daoSession.deleteAll(clss);
    }

    /**
     * Every row of the table, in row order.
     */
    public List<T> QueryAll(Class<T> clss) {
        return daoSession.loadAll(clss);
    }
}
