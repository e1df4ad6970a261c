/*
 * Accepts an address whose coordinates lie inside the service-area box that OutOfBoundsPolicy
 * reads from resources; otherwise it gives the out-of-bounds message id.
 */
package com.alrenix.taxi.search.validator;

import android.content.Context;
import android.location.Address;

import com.alrenix.taxi.R;
import com.alrenix.taxi.search.validator.contract.ValidatorDecor;
import com.alrenix.taxi.search.validator.policy.OutOfBoundsPolicy;
import com.google.android.gms.maps.model.LatLng;

/**
 * The address has to lie inside the service area.
 */
public class BoundingBoxValidator extends ValidatorDecor {

    @Override
    protected int check(Address address, Context context) {
        // The policy is rebuilt from the context's resources on every check.
        return new OutOfBoundsPolicy(context.getResources()).getBounds().contains(new LatLng(
                address.getLatitude(), address.getLongitude())) ? 0 : R.string.search_address_out_of_bounds;
    }
}
