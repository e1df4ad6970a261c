package com.alrenix.taxi.search.controler.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;

/**
 * Wraps a LocationClient and reports to the listener one of three outcomes: new positions,
 * location being switched off, or a connection failure that Play services cannot resolve.
 */
public class LocationProvider implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {
    /**
     * One minute in milliseconds: the update interval and the fastest one.
     */
    public static final int INTERVAL = 1000 * 60;
    private final Activity activity;
    private final OnLocationChangeListener listener;
    private LocationClient locationClient;
    private LocationListener locationListener;

    public interface OnLocationChangeListener {
        void onLocationChanged(LatLng location);

        void onLocationDisabled();

        void onConnectionFailed();
    }

    /*
     * Define a request code to send to Google Play services This code is
     * returned in Activity.onActivityResult
     */
    private final static int
            CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    public LocationProvider(Activity activity, OnLocationChangeListener listener) {
        this.activity = activity;
        this.listener = listener;
        locationClient = new LocationClient(activity, this, this);
    }

    /**
     * Drops any earlier listener and disconnects before reconnecting, so updates from an earlier
     * request do not pile up. onConnected then registers a new listener.
     */
    public void requestLocation() {
        cleanLocationListener();
        locationClient.connect();
    }

    public void cleanLocationListener() {
        // Does nothing when the client is not connected. A client connected without a listener
        // (location was off) is disconnected too, so the next connect reports onConnected again.
        if (locationClient.isConnected()) {
            if (locationListener != null) {
                locationClient.removeLocationUpdates(locationListener);
            }
            locationClient.disconnect();
        }
    }

    /**
     * Reads the client's cached fix, so the client must already be connected.
     */
    public LatLng getLastLocation() {
        Location lastLocation = locationClient.getLastLocation();
        return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    @Override
    public void onConnected(Bundle bundle) {
        // the passive provider is always enabled, so more than one is needed
        boolean isLocationEnabled = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .getProviders(true).size() > 1;
        // When only the passive provider is on, no updates are requested and the listener gets
        // onLocationDisabled instead.
        if (isLocationEnabled) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            };
            // Updates are asked for once a minute, and arrive at most once per minute.
            LocationRequest locationRequest = LocationRequest.create().setInterval(INTERVAL).setFastestInterval(INTERVAL);
            locationClient.requestLocationUpdates(locationRequest, locationListener);
        } else {
            listener.onLocationDisabled();
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure opens the Play services resolution screen. Its result goes to the
        // activity's onActivityResult with this request code, not to the listener, unless the
        // screen cannot be opened.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(activity, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                listener.onConnectionFailed();
            }
        } else {
            listener.onConnectionFailed();
        }
    }
}
