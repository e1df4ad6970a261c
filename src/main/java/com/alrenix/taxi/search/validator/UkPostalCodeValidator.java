/*
 * Accepts an address only when UKPostCodes.isPostCode accepts its postal code; otherwise it gives
 * the invalid-postcode message id.
 */
package com.alrenix.taxi.search.validator;

import android.content.Context;
import android.location.Address;

import com.alrenix.taxi.R;
import com.alrenix.taxi.search.address.util.UKPostCodes;
import com.alrenix.taxi.search.validator.contract.ValidatorDecor;

public class UkPostalCodeValidator extends ValidatorDecor {

    @Override
    protected int check(Address address, Context context) {
        return UKPostCodes.isPostCode(address.getPostalCode()) ? 0 : R.string.search_postcode_invalid;
    }
}
