package com.alrenix.taxi.booking.validator.factory;

import android.content.res.Resources;

import com.alrenix.taxi.booking.validator.BookingValidator;
import com.alrenix.taxi.booking.validator.contract.Validator;
import com.alrenix.taxi.booking.validator.policy.FieldPolicy;

/**
 * Builds the validator for a kind of booking.
 */
public class BookingValidatorFactory {

    public enum Type {
        /**
         * The whole booking form: time, mandatory addresses and payment.
         */
        BOOKING
    }

    public static Validator getValidator(Type type, Resources resources) {
        switch (type) {
            case BOOKING:
            default:
                return new BookingValidator(new FieldPolicy(resources), resources);
        }
    }
}
