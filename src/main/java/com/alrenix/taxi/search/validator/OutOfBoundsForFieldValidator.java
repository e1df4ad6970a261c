/*
 * Applies the decorated rule only to the search fields that the policy bounds; for every other
 * field the address passes without any check.
 */
package com.alrenix.taxi.search.validator;

import android.content.Context;
import android.location.Address;

import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.search.validator.contract.ValidatorDecor;
import com.alrenix.taxi.search.validator.policy.OutOfBoundsPolicy;

/**
 * Applies the added rule (the bounding box) only to the fields the policy bounds.
 */
public class OutOfBoundsForFieldValidator extends ValidatorDecor {
    private final OutOfBoundsPolicy policy;
    private final SearchField searchField;

    public OutOfBoundsForFieldValidator(OutOfBoundsPolicy policy, SearchField searchField) {
        this.policy = policy;
        this.searchField = searchField;
    }

    @Override
    public boolean isValid(Address address, Context context) {
        // For an unbounded field this returns true without running ValidatorDecor.isValid, so no
        // error message is set.
        return !policy.isFieldBounded(searchField) || super.isValid(address, context);
    }
}
