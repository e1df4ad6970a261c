package com.alrenix.taxi.search.controler.location.selector;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * How the user points at a place on the search map: the viewfinder mode selects the map's centre
 * at every camera stop, the pin mode the point the user taps.
 */
public class LocationSelectionMode {

    public interface OnLocationSelectedListener {
        void onLocationSelected(LatLng position);
    }

    private final boolean isPin;
    private GoogleMap map;
    private Marker pin;
    /**
     * Where showLocation moved the camera, which is no choice of the user.
     */
    private LatLng shownPosition;

    LocationSelectionMode(boolean isPin) {
        this.isPin = isPin;
    }

    /**
     * The viewfinder is the mark over the map's centre; the pin mode hides it.
     */
    public void attach(GoogleMap map, View viewfinder, final OnLocationSelectedListener listener) {
        this.map = map;
        viewfinder.setVisibility(isPin ? View.GONE : View.VISIBLE);
        if (isPin) {
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng position) {
                    placePin(position);
                    listener.onLocationSelected(position);
                }
            });
        } else {
            map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                    if (!position.target.equals(shownPosition)) {
                        listener.onLocationSelected(position.target);
                    }
                }
            });
        }
    }

    /**
     * Shows a place chosen elsewhere (a search hint, the current location) without reporting it.
     */
    public void showLocation(LatLng position, float zoom) {
        shownPosition = position;
        if (isPin) {
            placePin(position);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
    }

    private void placePin(LatLng position) {
        if (pin == null) {
            pin = map.addMarker(new MarkerOptions().position(position));
        } else {
            pin.setPosition(position);
        }
    }
}
