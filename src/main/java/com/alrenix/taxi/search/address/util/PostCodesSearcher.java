package com.alrenix.taxi.search.address.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Finds the postcode nearest to a point with an HTTP GET to the postcode source.
 */
public class PostCodesSearcher {
    private final UKPostCodes ukPostCodes;

    public PostCodesSearcher(UKPostCodes ukPostCodes) {
        this.ukPostCodes = ukPostCodes;
    }

    /**
     * @throws IOException when the source fails or answers no UK postcode
     */
    public String search(String latitude, String longitude) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(ukPostCodes.getLookupUrl(
                latitude, longitude)).openStream(), "UTF-8"));
        try {
            String postCode = reader.readLine();
            if (!UKPostCodes.isPostCode(postCode)) {
                throw new IOException("Not a UK postcode: " + postCode);
            }
            return postCode.trim();
        } finally {
            reader.close();
        }
    }
}
