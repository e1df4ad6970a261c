/*
 * Base of the old-database DAOs: readKey turns the _id column into a Long, and the hooks greenDAO
 * uses to write, bind, key or refresh entities throw UnsupportedOperationException, so these DAOs
 * only load new entities.
 */
package com.alrenix.taxi.OldAppTransition.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * A greenDAO DAO of the old app's databases, which the migration only reads.
 */
public abstract class ReadOnlyDao<T> extends AbstractDao<T, Long> {

    ReadOnlyDao(DaoConfig config) {
        super(config);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Checking isNull first keeps a missing id null instead of whatever getLong returns for
        // NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Long getKey(T entity) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells greenDAO entities cannot be updated in place, matching the refused hooks.
        return false;
    }
}
