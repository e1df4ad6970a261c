package com.alrenix.taxi.search.validator;

import android.content.Context;
import android.location.Address;

import com.alrenix.taxi.R;
import com.alrenix.taxi.search.validator.contract.ValidatorDecor;

/**
 * An address with a position on the map has to be chosen.
 */
public class EmptyAddressValidator extends ValidatorDecor {

    @Override
    protected int check(Address address, Context context) {
        return address != null && address.hasLatitude() ? 0 : R.string.search_address_empty;
    }
}
