package com.alrenix.taxi.profile.validation;

import android.content.Context;

/**
 * Accepts every input, so it never has a message.
 */
public class NoValidation implements IInputValidator {

    public boolean validate(String input) {
        return true;
    }

    public String getErrorMessage(Context context) {
        return null;
    }
}
