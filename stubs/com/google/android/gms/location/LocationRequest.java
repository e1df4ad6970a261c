/*
 * Stand-in for Google Play services (a device): how often location updates may come at most. The
 * default fastest interval is the services' one: a sixth of their one-hour default interval.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    private static final long DEFAULT_INTERVAL = 60 * 60 * 1000;

    private long fastestInterval = DEFAULT_INTERVAL / 6;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        fastestInterval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }
}
