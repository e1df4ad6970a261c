package com.alrenix.taxi.profile.validation;

import android.content.Context;

/**
 * One rule for the text of a profile field. getErrorMessage describes the rule, so it is shown
 * after validate has returned false.
 */
public interface IInputValidator {

    boolean validate(String input);

    String getErrorMessage(Context context);
}
