package com.alrenix.taxi.search.validator;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.alrenix.taxi.R;
import com.alrenix.taxi.search.validator.contract.ValidatorDecor;

/**
 * The geocoder's answer has to name a street and a town.
 */
public class GeocoderValidator extends ValidatorDecor {

    @Override
    protected int check(Address address, Context context) {
        return TextUtils.isEmpty(address.getThoroughfare()) || TextUtils.isEmpty(address.getLocality())
                ? R.string.search_address_incomplete : 0;
    }
}
