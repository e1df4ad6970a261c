/*
 * Forwards the outcome of a vehicle preferences request to an IPreferencesRequestListener, with
 * each of the three RoboSpice callbacks mapped to its matching listener method.
 */
package com.alrenix.taxi.booking.net.listener;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.net.contract.IPreferencesRequestListener;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.core.spice.SpiceFailures;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

/**
 * Hands the fetched vehicle preferences to an IPreferencesRequestListener.
 */
public class PreferencesSpiceListener implements PendingRequestListener<String[]> {

    private final IPreferencesRequestListener listener;

    public PreferencesSpiceListener(IPreferencesRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // SpiceFailures may give no message, so the general error text stands in and the listener
        // always receives a non-null failure text.
        String message = SpiceFailures.messageOf(spiceException);
        listener.onPreferencesFetchFailed(message != null ? message : TaxiApplication.getContext()
                .getString(R.string.general_error));
    }

    @Override
    public void onRequestSuccess(String[] preferences) {
        listener.onPreferencesFetched(preferences);
    }

    @Override
    public void onRequestNotFound() {
        // Called when no preferences request was pending under the key it was looked up with.
        listener.onPreferencesRequestNotFound();
    }
}
