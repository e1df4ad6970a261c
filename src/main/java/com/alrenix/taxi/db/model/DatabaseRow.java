package com.alrenix.taxi.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.alrenix.taxi.db.TaxiDatabaseHelper;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * A row of the app's database: its id, and how the DAOs store and read rows.
 */
public abstract class DatabaseRow implements Serializable {
    private static final long serialVersionUID = 1L;

    Long id;

    /**
     * @return the row id, null until saved (and after delete)
     */
    public Long getId() {
        return id;
    }

    /**
     * Inserts the row, or updates it once it has an id.
     */
    void save(String table, ContentValues values) {
        if (id == null) {
            id = TaxiDatabaseHelper.getDatabase().insertOrThrow(table, null, values);
        } else {
            TaxiDatabaseHelper.getDatabase().update(table, values, "_id = ?", new String[]{id.toString()});
        }
    }

    void delete(String table) {
        TaxiDatabaseHelper.getDatabase().delete(table, "_id = ?", new String[]{String.valueOf(id)});
        id = null;
    }

    static Long idOf(DatabaseRow row) {
        return row == null ? null : row.id;
    }

    /**
     * A null id as argument ("null") finds no row.
     */
    static Cursor query(String table, String selection, String orderBy, String... args) {
        return TaxiDatabaseHelper.getDatabase().query(table, null, selection, args, null, null, orderBy);
    }

    static Long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    static double getDouble(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }

    static boolean getBoolean(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column)) != 0;
    }

    static DateTime getDateTime(Cursor cursor, String column) {
        Long millis = getLong(cursor, column);
        return millis == null ? null : new DateTime(millis.longValue());
    }

    static Long toMillis(DateTime dateTime) {
        return dateTime == null ? null : dateTime.getMillis();
    }
}
