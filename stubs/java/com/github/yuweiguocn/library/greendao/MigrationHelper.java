/* Stands in for com.github.yuweiguocn GreenDaoUpgradeHelper's MigrationHelper (not served by a registry). */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the greenDAO upgrade helper of the same name (com.github.yuweiguocn:
 * GreenDaoUpgradeHelper), of which the app calls migrate() alone.
 *
 * Upgrades the schema without losing rows: each table is copied to a temporary table, all tables
 * are dropped and created again in the new shape through the listener, and the rows are copied
 * back for the columns both shapes have. A column new in the schema gets NULL, or 0 when it is
 * NOT NULL; a column gone from the schema is dropped with its values.
 */
public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + quote(table + TEMP_SUFFIX));
            if (tableExists(db, "sqlite_master", table)) {
                db.execSQL("CREATE TEMPORARY TABLE " + quote(table + TEMP_SUFFIX)
                        + " AS SELECT * FROM " + quote(table));
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            if (!tableExists(db, "sqlite_temp_master", temp)) {
                continue;
            }
            List<String> oldColumns = new ArrayList<>();
            for (String[] column : columns(db, temp)) {
                oldColumns.add(column[0]);
            }
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (String[] column : columns(db, table)) {
                String value;
                if (oldColumns.contains(column[0])) {
                    value = quote(column[0]);
                } else if ("1".equals(column[1])) {
                    value = "0";
                } else {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append(quote(column[0]));
                select.append(value);
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select
                        + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String master, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = ? AND name = ?",
                new String[]{"table", table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Name and NOT NULL flag ("1"/"0") of every column of the table.
     */
    private static List<String[]> columns(Database db, String table) {
        List<String[]> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int name = cursor.getColumnIndex("name");
            int notNull = cursor.getColumnIndex("notnull");
            while (cursor.moveToNext()) {
                columns.add(new String[]{cursor.getString(name), cursor.getString(notNull)});
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
