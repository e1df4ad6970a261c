package com.alrenix.taxi.profile.validation;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its validators in the order they were added and stops at the first one that fails. That
 * validator gives the error message until the next validate call.
 */
public class ValidatorChain implements IInputValidator {

    private final List<IInputValidator> validators = new ArrayList<IInputValidator>();
    private IInputValidator failedValidator;

    public void addValidator(IInputValidator validator) {
        validators.add(validator);
    }

    public boolean validate(String input) {
        failedValidator = null;
        for (IInputValidator validator : validators) {
            if (!validator.validate(input)) {
                failedValidator = validator;
                break;
            }
        }
        return failedValidator == null;
    }

    /**
     * Null when the last validate call passed (or none was made).
     */
    public String getErrorMessage(Context context) {
        return failedValidator == null ? null : failedValidator.getErrorMessage(context);
    }
}
