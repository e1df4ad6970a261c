/*
 * Runs a geocoder lookup as a RoboSpice request. The place-name constructor sets up a forward
 * search and the point constructor a reverse search, and loadDataFromNetwork chooses between them
 * by whether locationName is set. Both paths fill one Addresses list. From API 33 the asynchronous
 * callback is turned into a blocking call with a latch, so the request thread can still return the
 * result. All requests share one Geocoder with the UK locale.
 */
package com.alrenix.taxi.search.address.spice;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.alrenix.taxi.core.TaxiApplication;
import com.google.android.gms.maps.model.LatLng;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Asks the app's geocoder, off the main thread, for the places matching a text or for the
 * address at a point.
 */
public class GeocoderSpiceRequest extends SpiceRequest<GeocoderSpiceRequest.Addresses> {
    /**
     * A name search returns up to five matches, while a point lookup asks for a single address.
     */
    private static final int MAX_RESULTS = 5;
    /**
     * Created on first use inside the synchronized getGeocoder, then shared by every request.
     */
    private static Geocoder geocoder;

    private String locationName;
    private LatLng point;

    /**
     * This concrete subclass gives RoboSpice a class object for the generic list result.
     */
    public static class Addresses extends ArrayList<Address> {
    }

    public GeocoderSpiceRequest(String locationName) {
        super(Addresses.class);
        this.locationName = locationName;
    }

    public GeocoderSpiceRequest(LatLng point) {
        super(Addresses.class);
        this.point = point;
    }

    public static synchronized Geocoder getGeocoder() {
        if (geocoder == null) {
            geocoder = new Geocoder(TaxiApplication.getContext(), Locale.UK);
        }
        return geocoder;
    }

    /**
     * From API 33 the geocoder answers a listener; before, its calls block.
     */
    @Override
    public Addresses loadDataFromNetwork() throws Exception {
        final Addresses result = new Addresses();
        if (Build.VERSION.SDK_INT < 33) {
            // A non-null locationName wins. The point constructor leaves locationName null, so it
            // goes to the reverse lookup.
            List<Address> found = locationName != null ? getGeocoder().getFromLocationName(locationName, MAX_RESULTS)
                    : getGeocoder().getFromLocation(point.latitude, point.longitude, 1);
            // The blocking API can return null, which is turned into an empty list.
            if (found != null) {
                result.addAll(found);
            }
            return result;
        }
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array, so the anonymous listener can hand its message back to this thread.
        final String[] error = new String[1];
        Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                result.addAll(addresses);
                done.countDown();
            }

            @Override
            public void onError(String errorMessage) {
                error[0] = "Geocoder failed: " + errorMessage;
                done.countDown();
            }
        };
        if (locationName != null) {
            getGeocoder().getFromLocationName(locationName, MAX_RESULTS, listener);
        } else {
            getGeocoder().getFromLocation(point.latitude, point.longitude, 1, listener);
        }
        // Blocks until either onGeocode or onError counts down.
        done.await();
        if (error[0] != null) {
            // Throwing makes RoboSpice report the geocoder error as a request failure.
            throw new IOException(error[0]);
        }
        return result;
    }
}
