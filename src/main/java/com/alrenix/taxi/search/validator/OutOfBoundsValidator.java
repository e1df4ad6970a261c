package com.alrenix.taxi.search.validator;

import com.alrenix.taxi.search.validator.contract.ValidatorDecor;

/**
 * The service area's bounding box, whatever the address is for.
 */
public class OutOfBoundsValidator extends ValidatorDecor {

    public OutOfBoundsValidator() {
        addValidator(new BoundingBoxValidator());
    }
}
