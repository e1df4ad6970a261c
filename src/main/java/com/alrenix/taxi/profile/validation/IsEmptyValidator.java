package com.alrenix.taxi.profile.validation;

import android.content.Context;

import com.alrenix.taxi.R;

/**
 * Fails for "" and text made only of white space.
 */
public class IsEmptyValidator implements IInputValidator {

    public boolean validate(String input) {
        return input.trim().length() > 0;
    }

    public String getErrorMessage(Context context) {
        return context.getString(R.string.validation_empty_field);
    }
}
