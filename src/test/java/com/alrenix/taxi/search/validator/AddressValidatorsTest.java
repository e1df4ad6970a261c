/*
 * Checks the validators from AddressValidatorFactory against Android Address objects: an
 * out-of-bounds rule that depends on the search field, a UK postcode rule and a house-number rule.
 * After each rejection, getErrorMessage must equal the matching string resource. One Leeds address
 * is reused and changed along the way, first its postcode and then its house number.
 */
package com.alrenix.taxi.search.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.search.validator.contract.Validator;
import com.alrenix.taxi.search.validator.factory.AddressValidatorFactory;
import com.alrenix.taxi.search.validator.factory.AddressValidatorFactory.Type;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressValidatorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void outOfBoundsPostcodeAndHouseNumberRules() {
        Address leeds = at(53.7985, -1.5425);
        Address london = at(51.5010, -0.1416);
        Validator pickup = AddressValidatorFactory.getValidatorForField(Type.OUT_OF_BOUNDS, SearchField.FROM,
                context.getResources());
        assertTrue(pickup.isValid(leeds, context));
        assertFalse(pickup.isValid(london, context));
        assertEquals(context.getString(R.string.search_address_out_of_bounds), pickup.getErrorMessage());
        // The same London point that the pickup field rejects is accepted for the destination
        // field.
        assertTrue(AddressValidatorFactory.getValidatorForField(Type.OUT_OF_BOUNDS, SearchField.TO,
                context.getResources()).isValid(london, context));

        Validator postCode = AddressValidatorFactory.getValidator(Type.UK_POSTAL_CODE);
        // Full codes pass with or without the space; an outward code alone, or one starting with a
        // digit, fails.
        for (String code : new String[] { "LS1 6HL", "SW1A1AA" }) {
            leeds.setPostalCode(code);
            assertTrue(code, postCode.isValid(leeds, context));
        }
        for (String code : new String[] { "LS1", "1LS 6HL" }) {
            leeds.setPostalCode(code);
            assertFalse(code, postCode.isValid(leeds, context));
        }
        assertEquals(context.getString(R.string.search_postcode_invalid), postCode.getErrorMessage());

        // leeds still has no sub-thoroughfare here, so it is rejected; setting "12a" then shows
        // that a letter suffix is accepted.
        Validator houseNo = AddressValidatorFactory.getValidator(Type.EMPTY_HOUSE_NO);
        assertFalse(houseNo.isValid(leeds, context));
        assertEquals(context.getString(R.string.search_house_no_empty), houseNo.getErrorMessage());
        leeds.setSubThoroughfare("12a");
        assertTrue(houseNo.isValid(leeds, context));
    }

    /**
     * Only the locale and coordinates are set; the postcode and sub-thoroughfare stay null until
     * the test sets them.
     */
    private static Address at(double latitude, double longitude) {
        Address address = new Address(Locale.UK);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }
}
