/*
 * A RoboSpice request that looks up a postcode string for an address's coordinates through
 * PostCodesSearcher, with UKPostCodes as its source.
 */
package com.alrenix.taxi.search.address.spice;

import android.location.Address;

import com.alrenix.taxi.search.address.util.PostCodesSearcher;
import com.alrenix.taxi.search.address.util.UKPostCodes;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.retry.DefaultRetryPolicy;

public class PostCodeSpiceRequest extends SpiceRequest<String> {
    private final Address address;
    private final PostCodesSearcher postCodesSearcher;

    public PostCodeSpiceRequest(Address address) {
        super(String.class);
        this.address = address;
        this.postCodesSearcher = new PostCodesSearcher(new UKPostCodes());
        // Allows at most one retry, with no delay before it and no backoff.
        setRetryPolicy(new DefaultRetryPolicy(1, 0, 0f));
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Latitude and longitude are passed as their decimal string forms.
        return postCodesSearcher.search(String.valueOf(address.getLatitude()),
                String.valueOf(address.getLongitude()));
    }

    /**
     * For example, latitude 51.5 and longitude -0.12 give the class name followed by "51.5,-0.12".
     */
    public String createCacheKey() {
        // The coordinates the look-up is made with form the key, so each place has its own entry.
        return PostCodeSpiceRequest.class.getCanonicalName() + address.getLatitude() + "," + address.getLongitude();
    }
}
