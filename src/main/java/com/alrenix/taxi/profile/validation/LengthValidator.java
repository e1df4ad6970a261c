/*
 * Checks that the input length lies within inclusive bounds, read once from the phone minimum and
 * maximum integer resources when the validator is constructed.
 */
package com.alrenix.taxi.profile.validation;

import android.content.Context;

import com.alrenix.taxi.R;

public class LengthValidator implements IInputValidator {
    private int minLength;
    private int maxLength;

    public LengthValidator(Context context) {
        setLengthValues(context);
    }

    public boolean validate(String input) {
        return input.length() >= minLength && input.length() <= maxLength;
    }

    public String getErrorMessage(Context context) {
        // The error text is formatted with the minimum length, then the maximum length.
        return String.format(context.getString(R.string.validation_invalid_length), minLength, maxLength);
    }

    private void setLengthValues(Context context) {
        this.minLength = context.getResources().getInteger(R.integer.validation_phone_min_len);
        this.maxLength = context.getResources().getInteger(R.integer.validation_phone_max_len);
    }
}
