/*
 * Fails an address whose sub-thoroughfare, where the search screen puts the typed house number, is
 * null or empty.
 */
package com.alrenix.taxi.search.validator;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.alrenix.taxi.R;
import com.alrenix.taxi.search.validator.contract.ValidatorDecor;

public class EmptyHouseNoValidator extends ValidatorDecor {

    @Override
    protected int check(Address address, Context context) {
        return TextUtils.isEmpty(address.getSubThoroughfare()) ? R.string.search_house_no_empty : 0;
    }
}
