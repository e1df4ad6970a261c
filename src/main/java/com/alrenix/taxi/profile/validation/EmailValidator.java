package com.alrenix.taxi.profile.validation;

import android.content.Context;
import android.util.Patterns;

import com.alrenix.taxi.R;

/**
 * Accepts a whole input that is an e-mail address, e.g. "jo@example.com"; "jo@", "jo example.com"
 * and an address with text around it fail.
 */
public class EmailValidator implements IInputValidator {

    public boolean validate(String input) {
        return Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }

    public String getErrorMessage(Context context) {
        return context.getString(R.string.validation_invalid_email);
    }
}
