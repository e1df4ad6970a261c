package com.alrenix.taxi.booking.net.contract;

/**
 * Receives the vehicle preferences fetched from the service.
 */
public interface IPreferencesRequestListener {

    void onPreferencesFetched(String[] preferences);

    void onPreferencesFetchFailed(String failMessage);

    void onPreferencesRequestNotFound();
}
