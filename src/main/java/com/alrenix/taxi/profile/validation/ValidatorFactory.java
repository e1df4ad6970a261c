/*
 * Builds validators for profile fields. Each chain starts with the empty-input check and then adds
 * field-specific checks, such as email; prefix and length for phones; or a leading letter for
 * names.
 */
package com.alrenix.taxi.profile.validation;

import android.content.Context;

public class ValidatorFactory {

    /**
     * One IsEmptyValidator instance is shared by every chain built here, whereas
     * defaultValidator() returns a fresh one on each call.
     */
    private static IsEmptyValidator isEmptyValidator = new IsEmptyValidator();
    private static NoValidation noValidation = new NoValidation();
    
    public static IInputValidator emailValidator() {
        ValidatorChain validatorChain = new ValidatorChain();
        validatorChain.addValidator(isEmptyValidator);
        validatorChain.addValidator(new EmailValidator());
        return validatorChain;
    }

    public static IInputValidator phoneValidator(Context context) {
        ValidatorChain validatorChain = new ValidatorChain();
        validatorChain.addValidator(isEmptyValidator);
        validatorChain.addValidator(new PrefixValidator(context));
        // LengthValidator reads its bounds from the given context at this point.
        validatorChain.addValidator(new LengthValidator(context));
        return validatorChain;
    }

    public static IInputValidator nameValidator() {
        ValidatorChain validatorChain = new ValidatorChain();
        validatorChain.addValidator(isEmptyValidator);
        validatorChain.addValidator(new HasLetterValidator());
        return validatorChain;
    }

    public static IInputValidator accountValidator() {
        ValidatorChain validatorChain = new ValidatorChain();
        validatorChain.addValidator(isEmptyValidator);
        return validatorChain;
    }

    public static IInputValidator defaultValidator() {
        return new IsEmptyValidator();
    }

    public static IInputValidator noValidation() {
        return noValidation;
    }
}
