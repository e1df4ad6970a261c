package com.alrenix.taxi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Name begins with the application id, not this Java package.
     */
    public static final class permission {
        public static final String MAPS_RECEIVE="com.cc.taxi.android.locationapi.maps.permission.MAPS_RECEIVE";
    }
}
