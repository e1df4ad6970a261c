package com.alrenix.taxi.OldAppTransition.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Opens one of the old app's databases read-only for the migration.
 */
public abstract class OldDatabaseProvider {

    private SQLiteDatabase db;

    /**
     * Without the old file the table is created empty in memory, so nothing is migrated.
     */
    DaoConfig open(Context context, String name, Class<? extends AbstractDao<?, ?>> daoClass) {
        File file = context.getDatabasePath(name);
        boolean exists = file.exists();
        db = exists ? SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)
                : SQLiteDatabase.create(null);
        DaoConfig config = new DaoConfig(db, daoClass);
        if (!exists) {
            db.execSQL("CREATE TABLE " + config.tablename + " (" + TextUtils.join(", ", config.allColumns) + ")");
        }
        return config;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return db;
    }

    public void closeDb() {
        db.close();
    }
}
