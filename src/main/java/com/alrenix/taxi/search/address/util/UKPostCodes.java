package com.alrenix.taxi.search.address.util;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.TaxiApplication;

import java.util.regex.Pattern;

/**
 * The UK postcode source (R.string.postcodes_url answers a point's nearest postcode as plain text)
 * and what a UK postcode looks like.
 */
public class UKPostCodes {
    /**
     * Outward code, optional space, inward code, e.g. "LS1 4DY", "SW1A 1AA".
     */
    private static final Pattern POST_CODE = Pattern.compile("[A-Z]{1,2}[0-9][0-9A-Z]? ?[0-9][A-Z]{2}",
            Pattern.CASE_INSENSITIVE);

    public String getLookupUrl(String latitude, String longitude) {
        return TaxiApplication.getContext().getString(R.string.postcodes_url) + "?lat=" + latitude + "&lon="
                + longitude;
    }

    public static boolean isPostCode(String postCode) {
        return postCode != null && POST_CODE.matcher(postCode.trim()).matches();
    }
}
