/*
 * Gives the migration a read-only AddressDao over the old app's "address-db" file, opened through
 * OldDatabaseProvider.open.
 */
package com.alrenix.taxi.OldAppTransition.database;

import android.content.Context;

import com.alrenix.taxi.OldAppTransition.database.dao.AddressDao;

/**
 * The old app's address database.
 */
public class AddressDaoProvider extends OldDatabaseProvider {

    public AddressDao getAddressDao(Context context) {
        return new AddressDao(open(context, "address-db", AddressDao.class));
    }
}
