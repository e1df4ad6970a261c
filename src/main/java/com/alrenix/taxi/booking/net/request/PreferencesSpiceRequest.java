/*
 * Fetches the vehicle preferences from the given TaxiBookingService on the RoboSpice worker and
 * returns them as the request's result.
 */
package com.alrenix.taxi.booking.net.request;

import com.alrenix.taxi.ws.TaxiBookingService;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Fetches the vehicle preferences the service offers.
 */
public class PreferencesSpiceRequest extends SpiceRequest<String[]> {

    private final TaxiBookingService bookingService;

    public PreferencesSpiceRequest(TaxiBookingService bookingService) {
        super(String[].class);
        this.bookingService = bookingService;
    }

    /**
     * An exception thrown here reaches the listener's onRequestFailure.
     */
    @Override
    public String[] loadDataFromNetwork() throws Exception {
        return bookingService.getVehiclePreferences();
    }
}
