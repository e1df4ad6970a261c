package com.alrenix.taxi.booking.validator.contract;

import com.alrenix.taxi.booking.model.Booking;

/**
 * Checks a Booking before it is sent. Every check reports to the listener, a passed check with a
 * null message so an earlier error is cleared.
 */
public interface Validator {

    boolean isValid(Booking booking, ValidatorListener listener);
}
