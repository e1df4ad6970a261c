package com.alrenix.taxi.search.validator.contract;

import android.content.Context;
import android.location.Address;

/**
 * A rule that decorates another: the added validator runs only when this rule passes.
 */
public abstract class ValidatorDecor implements Validator {
    private Validator decorated;
    private String errorMessage;

    public void addValidator(Validator validator) {
        decorated = validator;
    }

    @Override
    public boolean isValid(Address address, Context context) {
        int messageId = check(address, context);
        errorMessage = messageId != 0 ? context.getString(messageId) : null;
        if (errorMessage == null && decorated != null && !decorated.isValid(address, context)) {
            errorMessage = decorated.getErrorMessage();
        }
        return errorMessage == null;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * This validator's own rule: the id of its message when the address fails it, else 0.
     */
    protected int check(Address address, Context context) {
        return 0;
    }
}
