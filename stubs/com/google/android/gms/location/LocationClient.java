/*
 * Stand-in for Google Play services (a device): the fused location client of the old API, handing
 * on to Android's LocationManager. connect() reports onConnected at once (onConnectionFailed when
 * the device has no location service) and does nothing while connected; updates come from every
 * enabled provider, at the request's interval.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient implements GooglePlayServicesClient {

    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private LocationManager locationManager;
    /** The app has one listener at a time. */
    private android.location.LocationListener updates;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    @Override
    public void connect() {
        if (isConnected()) {
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            connectionFailedListener.onConnectionFailed(new ConnectionResult(null));
        } else {
            connectionCallbacks.onConnected(null);
        }
    }

    @Override
    public void disconnect() {
        removeLocationUpdates(null);
        locationManager = null;
    }

    @Override
    public boolean isConnected() {
        return locationManager != null;
    }

    /** The newest fix of any provider. */
    public Location getLastLocation() {
        return locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        updates = listener::onLocationChanged;
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0, updates);
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        if (updates != null) {
            locationManager.removeUpdates(updates);
            updates = null;
        }
    }
}
