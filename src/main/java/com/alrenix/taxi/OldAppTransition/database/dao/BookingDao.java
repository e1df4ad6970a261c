/*
 * Maps rows of the old BOOKING table to Booking objects for the migration, using the configuration
 * greenDAO derives from TABLENAME and Properties; ReadOnlyDao refuses every write.
 */
package com.alrenix.taxi.OldAppTransition.database.dao;

import android.database.Cursor;

import com.alrenix.taxi.OldAppTransition.database.model.Booking;

import java.util.Date;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Reads table BOOKING of the old app's booking database.
 */
public class BookingDao extends ReadOnlyDao<Booking> {

    public static final String TABLENAME = "BOOKING";

    /**
     * The columns in table order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServiceId = new Property(1, String.class, "serviceId", false, "SERVICE_ID");
        public final static Property Job = new Property(2, String.class, "job", false, "JOB");
        /**
         * BOOKING_DATE holds epoch milliseconds as a long, which readEntity turns back into a
         * Date.
         */
        public final static Property BookingDate = new Property(3, Date.class, "bookingDate", false, "BOOKING_DATE");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Notes = new Property(5, String.class, "notes", false, "NOTES");
        public final static Property Hidden = new Property(6, Boolean.class, "hidden", false, "HIDDEN");
        /**
         * These three id columns may be NULL; readEntity reads them through readKey so a missing
         * id stays null.
         */
        public final static Property FromAddressId = new Property(7, Long.class, "fromAddressId", false, "FROM_ADDRESS_ID");
        public final static Property ToAddressId = new Property(8, Long.class, "toAddressId", false, "TO_ADDRESS_ID");
        public final static Property ViaAddressId = new Property(9, Long.class, "viaAddressId", false, "VIA_ADDRESS_ID");
    }

    public BookingDao(DaoConfig config) {
        super(config);
    }

    @Override
    public Booking readEntity(Cursor cursor, int offset) {
        // The id at offset and HIDDEN at offset + 6 are not read. A NULL date gives a null Date
        // rather than one built from getLong, and each address id keeps NULL as null via
        // ReadOnlyDao.readKey.
        return new Booking(cursor.getString(offset + 1), cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)),
                cursor.getString(offset + 4), cursor.getString(offset + 5),
                readKey(cursor, offset + 7), readKey(cursor, offset + 8), readKey(cursor, offset + 9));
    }
}
