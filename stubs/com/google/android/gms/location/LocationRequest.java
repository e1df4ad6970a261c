/*
 * Stand-in for Google Play services (a device): how often location updates are wanted (an hour
 * unless set).
 */
package com.google.android.gms.location;

public final class LocationRequest {

    private long interval = 60 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** LocationManager's requests know no fastest interval: updates come at the interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
