/*
 * Builds address validators for map search from a Type value, through static calls on a class that
 * cannot be instantiated. getValidator maps each of the five Type constants to a fresh validator
 * of its own class. getValidatorForField builds only the out-of-bounds check, tied to a search
 * field and to a policy built from the given Resources.
 */
package com.alrenix.taxi.search.validator.factory;

import android.content.res.Resources;

import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.search.validator.BoundingBoxValidator;
import com.alrenix.taxi.search.validator.EmptyAddressValidator;
import com.alrenix.taxi.search.validator.EmptyHouseNoValidator;
import com.alrenix.taxi.search.validator.GeocoderValidator;
import com.alrenix.taxi.search.validator.OutOfBoundsForFieldValidator;
import com.alrenix.taxi.search.validator.OutOfBoundsValidator;
import com.alrenix.taxi.search.validator.UkPostalCodeValidator;
import com.alrenix.taxi.search.validator.contract.Validator;
import com.alrenix.taxi.search.validator.contract.ValidatorDecor;
import com.alrenix.taxi.search.validator.policy.OutOfBoundsPolicy;

/**
 * Tworzenie walidatorow adresu dla wyszukiwania na mapie.
 *
 */
public class AddressValidatorFactory {

    public static enum Type {
        EMPTY_ADDRESS, GEOCODER_ADDRESS, UK_POSTAL_CODE, OUT_OF_BOUNDS, EMPTY_HOUSE_NO;
    }

    private AddressValidatorFactory() {

    }

    /**
     * Each call returns a new instance. Every Type constant has a case, so the result is non-null
     * for any non-null type, while a null type throws NullPointerException at the switch.
     */
    public static Validator getValidator(Type validatorType) {
        ValidatorDecor validator = null;

        switch (validatorType) {
            case EMPTY_ADDRESS:
                validator = new EmptyAddressValidator();
                break;
            case GEOCODER_ADDRESS:
                validator = new GeocoderValidator();
                break;
            case UK_POSTAL_CODE:
                validator = new UkPostalCodeValidator();
                break;
            case OUT_OF_BOUNDS:
                validator = new OutOfBoundsValidator();
                break;
            case EMPTY_HOUSE_NO:
                validator = new EmptyHouseNoValidator();
                break;

        }

        return validator;
    }

    /**
     * Only OUT_OF_BOUNDS is handled here, and any other Type returns null. The field validator
     * gets a BoundingBoxValidator added to it before it is returned.
     */
    public static Validator getValidatorForField(Type validatorType, SearchField searchField, Resources resources) {
        ValidatorDecor validator = null;

        switch (validatorType) {
            case OUT_OF_BOUNDS:
                validator = new OutOfBoundsForFieldValidator(new OutOfBoundsPolicy(resources), searchField);
                validator.addValidator(new BoundingBoxValidator());
                break;
        }

        return validator;
    }
}
