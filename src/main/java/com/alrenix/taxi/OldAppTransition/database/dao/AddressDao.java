/*
 * Maps rows of the old ADDRESS table to Address objects for the migration. greenDAO builds the
 * table configuration from TABLENAME and Properties, and ReadOnlyDao supplies key reading while
 * refusing writes.
 */
package com.alrenix.taxi.OldAppTransition.database.dao;

import android.database.Cursor;

import com.alrenix.taxi.OldAppTransition.database.model.Address;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Reads table ADDRESS of the old app's address database.
 */
public class AddressDao extends ReadOnlyDao<Address> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * The columns in table order.
     */
    public static class Properties {
        /**
         * The ordinals are the column positions readEntity adds to its offset; with no old file,
         * OldDatabaseProvider creates the empty table from these column names in this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HouseNo = new Property(1, String.class, "houseNo", false, "HOUSE_NO");
        public final static Property PostCode = new Property(2, String.class, "postCode", false, "POST_CODE");
        public final static Property StreetName = new Property(3, String.class, "streetName", false, "STREET_NAME");
        public final static Property TownOrDistrict = new Property(4, String.class, "townOrDistrict", false, "TOWN_OR_DISTRICT");
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
        public final static Property Favourite = new Property(7, boolean.class, "favourite", false, "FAVOURITE");
        public final static Property Active = new Property(8, boolean.class, "active", false, "ACTIVE");
    }

    public AddressDao(DaoConfig config) {
        super(config);
    }

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Reads offsets 1 to 7 only: the id at offset and ACTIVE at offset + 8 are not read.
        // FAVOURITE is an integer column, so 1 gives true and 0 gives false.
        return new Address(cursor.getString(offset + 1), cursor.getString(offset + 2), cursor.getString(offset + 3),
                cursor.getString(offset + 4), cursor.getDouble(offset + 5), cursor.getDouble(offset + 6),
                cursor.getInt(offset + 7) != 0);
    }
}
