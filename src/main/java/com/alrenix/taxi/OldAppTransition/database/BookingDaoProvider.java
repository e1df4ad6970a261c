/*
 * Gives the migration a read-only BookingDao over the old app's "bookings-db" file, opened through
 * OldDatabaseProvider.open.
 */
package com.alrenix.taxi.OldAppTransition.database;

import android.content.Context;

import com.alrenix.taxi.OldAppTransition.database.dao.BookingDao;

/**
 * The old app's booking database.
 */
public class BookingDaoProvider extends OldDatabaseProvider {

    public BookingDao getBookingDao(Context context) {
        return new BookingDao(open(context, "bookings-db", BookingDao.class));
    }
}
