/*
 * Stand-in for Google Play services (a device): how often location updates may come at most.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    private long fastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }
}
