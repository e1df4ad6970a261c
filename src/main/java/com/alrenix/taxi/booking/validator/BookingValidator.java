package com.alrenix.taxi.booking.validator;

import android.content.res.Resources;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.controller.PaymentTypeSelector;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.booking.model.Booking;
import com.alrenix.taxi.booking.validator.contract.Validator;
import com.alrenix.taxi.booking.validator.contract.ValidatorListener;
import com.alrenix.taxi.booking.validator.policy.FieldPolicy;
import com.alrenix.taxi.webservice.ksoap.model.PaymentType;

import org.joda.time.DateTime;

/**
 * The checks of the booking form: a pickup time that is not in the past, an address in every
 * field FieldPolicy makes mandatory, and an account payment only while account payment is
 * possible. All checks run, so every wrong field is marked at once.
 */
public class BookingValidator implements Validator {

    /**
     * A time picked in the current minute still counts as now.
     */
    private static final int PAST_TOLERANCE_MINUTES = 1;

    private final FieldPolicy fieldPolicy;

    private final Resources resources;

    public BookingValidator(FieldPolicy fieldPolicy, Resources resources) {
        this.fieldPolicy = fieldPolicy;
        this.resources = resources;
    }

    @Override
    public boolean isValid(Booking booking, ValidatorListener listener) {
        boolean valid = true;

        DateTime when = booking.getWhen();
        if (when != null && when.isBefore(DateTime.now().minusMinutes(PAST_TOLERANCE_MINUTES))) {
            listener.setTimeError(resources.getString(R.string.validation_time_in_past));
            valid = false;
        } else {
            listener.setTimeError(null);
        }

        for (SearchField field : SearchField.values()) {
            if (fieldPolicy.isFieldMandatory(field) && booking.getAddressField(field) == null) {
                listener.setFieldError(field, fieldPolicy.getErrorMessage());
                valid = false;
            } else {
                listener.setFieldError(field, null);
            }
        }

        // An unset payment is filled in by the process controller; an account payment needs a
        // verified account with account payment enabled.
        if (booking.getPaymentMethodAsEnum() == PaymentType.ACCOUNT
                && PaymentTypeSelector.selectPaymentType() != PaymentType.ACCOUNT) {
            listener.setPaymentError(resources.getString(R.string.validation_account_payment_unavailable));
            valid = false;
        } else {
            listener.setPaymentError(null);
        }
        return valid;
    }
}
