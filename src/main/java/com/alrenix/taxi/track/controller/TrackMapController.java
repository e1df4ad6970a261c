package com.alrenix.taxi.track.controller;

import android.app.Activity;
import android.os.Bundle;

import com.alrenix.taxi.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Keeps the tracking map: the pickup (destination) marker, the taxi marker that moves with each
 * update, and the camera on either or on both. Hands the fragment's lifecycle on to the map view.
 */
public class TrackMapController {

    /**
     * Street level, for the pickup on its own.
     */
    private static final float MARKER_ZOOM = 15f;
    /**
     * Closest zoom when both markers are shown, so a taxi at the pickup does not zoom in fully.
     */
    private static final float MAX_BOUNDS_ZOOM = 17f;
    private static final int BOUNDS_PADDING_DP = 48;

    private final MapView mapView;
    private final Activity activity;
    private GoogleMap map;
    private Marker destinationMarker;
    private Marker taxiMarker;

    public TrackMapController(MapView mapView, Activity activity) {
        this.mapView = mapView;
        this.activity = activity;
    }

    public void onCreateMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
    }

    /**
     * Marks the pickup point with its title and centres the map on it.
     */
    public void addDestinationMarker(LatLng position, String title) {
        destinationMarker = map.addMarker(new MarkerOptions().position(position).title(title));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, MARKER_ZOOM));
    }

    /**
     * Puts the taxi marker at its new position, adding it on the first update.
     */
    public void addTaxiMarker(LatLng position) {
        if (taxiMarker == null) {
            taxiMarker = map.addMarker(new MarkerOptions().position(position)
                    .title(activity.getString(R.string.track_taxi_marker)));
        } else {
            taxiMarker.setPosition(position);
        }
    }

    /**
     * Centres on the taxi; does nothing before the first position arrived.
     */
    public void goToTaxiMarker() {
        if (taxiMarker != null) {
            map.animateCamera(CameraUpdateFactory.newLatLng(taxiMarker.getPosition()));
        }
    }

    public void goToDestinationMarker() {
        map.animateCamera(CameraUpdateFactory.newLatLng(destinationMarker.getPosition()));
    }

    /**
     * Zooms so the pickup and the taxi are both in view (called after the taxi marker is placed).
     */
    public void showAllMarkers() {
        LatLngBounds bounds = LatLngBounds.builder()
                .include(destinationMarker.getPosition())
                .include(taxiMarker.getPosition())
                .build();
        int padding = (int) (BOUNDS_PADDING_DP * activity.getResources().getDisplayMetrics().density);
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        if (map.getCameraPosition().zoom > MAX_BOUNDS_ZOOM) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, MAX_BOUNDS_ZOOM));
        }
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }
}
