/*
 * Checks the validator chains ValidatorFactory builds, one input at a time. check() returns null
 * when validate passes and the validator's error message otherwise, so each assert shows which
 * rule reports first. For the phone, the order is empty first, then the "07" prefix, then length.
 */
package com.alrenix.taxi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alrenix.taxi.R;
import com.alrenix.taxi.profile.validation.IInputValidator;
import com.alrenix.taxi.profile.validation.ValidatorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidatorRulesTest {

    /**
     * The application context resolves the expected message strings and is passed to validators
     * that need it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The message of the first failing rule, or null when the input passes. */
    private String check(IInputValidator validator, String input) {
        return validator.validate(input) ? null : validator.getErrorMessage(context);
    }

    @Test
    public void eachChainReportsItsFirstFailingRule() {
        String empty = context.getString(R.string.validation_empty_field);
        IInputValidator phone = ValidatorFactory.phoneValidator(context);
        // A lone space counts as empty.
        assertEquals(empty, check(phone, " "));
        // "08123456789" has a valid length of 11 but fails on the prefix first. The message is
        // formatted with the expected "07".
        assertEquals(String.format(context.getString(R.string.validation_invalid_prefix), "07"), check(phone, "08123456789"));
        // Nine characters fail the length rule. The checks below show 10 and 13 pass and 14 fails,
        // so both bounds are inclusive.
        assertEquals(String.format(context.getString(R.string.validation_invalid_length), 10, 13), check(phone, "071234567"));
        assertNull(check(phone, "0712345678"));
        assertNull(check(phone, "0712345678901"));
        assertEquals(String.format(context.getString(R.string.validation_invalid_length), 10, 13), check(phone, "07123456789012"));

        IInputValidator email = ValidatorFactory.emailValidator();
        assertEquals(empty, check(email, ""));
        assertEquals(context.getString(R.string.validation_invalid_email), check(email, "jo@"));
        // A space inside the part before "@" is rejected.
        assertEquals(context.getString(R.string.validation_invalid_email), check(email, "jo smith@example.com"));
        assertNull(check(email, "jo@example.com"));

        IInputValidator name = ValidatorFactory.nameValidator();
        assertEquals(empty, check(name, ""));
        // A name starting with a digit is rejected.
        assertEquals(context.getString(R.string.validation_invalid_name), check(name, "1 Jo"));
        assertNull(check(name, "Jo Smith"));

        assertEquals(empty, check(ValidatorFactory.accountValidator(), ""));
        // noValidation accepts even an empty string.
        assertNull(check(ValidatorFactory.noValidation(), ""));
    }
}
