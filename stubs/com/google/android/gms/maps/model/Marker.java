/*
 * Stand-in for Google Play services (a renderer): a marker on a map; its map view redraws when it
 * moves.
 */
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {

    private final View mapView;
    private final String title;
    private LatLng position;

    public Marker(View mapView, MarkerOptions options) {
        this.mapView = mapView;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.postInvalidate();
    }

    public String getTitle() {
        return title;
    }
}
