package com.alrenix.taxi.search.validator.contract;

import android.content.Context;
import android.location.Address;

/**
 * A rule an address picked on the search map has to meet; the house number is the
 * sub-thoroughfare.
 */
public interface Validator {
    boolean isValid(Address address, Context context);

    /**
     * The message of the rule that failed the last isValid call.
     */
    String getErrorMessage();
}
