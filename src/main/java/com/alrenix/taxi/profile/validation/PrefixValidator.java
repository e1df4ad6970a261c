/*
 * Reads the phone prefix from resources once, in the constructor. It checks inputs against that
 * prefix and puts it into the error text.
 */
package com.alrenix.taxi.profile.validation;

import android.content.Context;

import com.alrenix.taxi.R;

/**
 * Accepts a phone number that starts with the validation_phone_prefix resource.
 */
public class PrefixValidator implements IInputValidator {
    private final String prefix;

    public PrefixValidator(Context context) {
        this.prefix = context.getString(R.string.validation_phone_prefix);
    }

    public boolean validate(String input) {
        // This is a case-sensitive match on the raw input, so a leading space makes the check
        // fail.
        return input.startsWith(prefix);
    }

    public String getErrorMessage(Context context) {
        // The prefix fills the placeholder in the validation_invalid_prefix format.
        return String.format(context.getString(R.string.validation_invalid_prefix), prefix);
    }
}
