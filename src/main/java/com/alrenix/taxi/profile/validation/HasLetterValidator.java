/*
 * Accepts input that begins with at least one ASCII letter, checked by a regular expression
 * matched against the whole string.
 */
package com.alrenix.taxi.profile.validation;

import android.content.Context;

import com.alrenix.taxi.R;

import java.util.regex.Pattern;

public class HasLetterValidator implements IInputValidator {
    private static final String letterRegExpString = "[a-zA-Z]+.*";
    private static final Pattern letterRegExpPattern = Pattern.compile(letterRegExpString);

    public static boolean hasALetter(final String input) {
        // For example, "Ann2" passes, while "2Ann" and " Ann" fail.
        return letterRegExpPattern.matcher(input).matches();
    }

    public boolean validate(final String input) {
        return hasALetter(input);
    }

    public String getErrorMessage(Context context) {
        return context.getString(R.string.validation_invalid_name);
    }
}
