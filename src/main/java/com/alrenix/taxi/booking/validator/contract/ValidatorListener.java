package com.alrenix.taxi.booking.validator.contract;

import com.alrenix.taxi.booking.dialog.enums.SearchField;

/**
 * Receives the validation result of each part of a booking; a null message means no error.
 */
public interface ValidatorListener {

    void setTimeError(String errorMessage);

    void setFieldError(SearchField field, String errorMessage);

    void setPaymentError(String errorMessage);
}
