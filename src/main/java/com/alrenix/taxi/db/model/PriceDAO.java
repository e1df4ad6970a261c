/*
 * Stores a fare, a fixed-price flag and a distance as one row of the price table. BookingDAO saves
 * a new price before the booking that refers to it, and reads it back by id through load.
 */
package com.alrenix.taxi.db.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The price the service quoted for a booking.
 */
public class PriceDAO extends DatabaseRow {
    private static final long serialVersionUID = 1L;

    static final String TABLE = "price";

    public double fare;
    public boolean isFixed;
    public double distance;

    public PriceDAO() {
    }

    /**
     * A new unsaved price with the same values.
     */
    PriceDAO(PriceDAO other) {
        fare = other.fare;
        isFixed = other.isFixed;
        distance = other.distance;
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("fare", fare);
        // The Boolean is stored as 1 or 0 in SQLite, which getBoolean reads back as true for any
        // nonzero value.
        values.put("is_fixed", isFixed);
        values.put("distance", distance);
        save(TABLE, values);
    }

    static PriceDAO load(Long id) {
        // For a null id the argument is "null", so the cursor is empty and load returns null.
        Cursor cursor = query(TABLE, "_id = ?", null, String.valueOf(id));
        PriceDAO price = null;
        if (cursor.moveToFirst()) {
            price = new PriceDAO();
            price.id = id;
            price.fare = getDouble(cursor, "fare");
            price.isFixed = getBoolean(cursor, "is_fixed");
            price.distance = getDouble(cursor, "distance");
        }
        cursor.close();
        return price;
    }
}
