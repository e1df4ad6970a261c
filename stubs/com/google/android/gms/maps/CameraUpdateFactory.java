/*
 * Stand-in for Google Play services (a renderer): builds camera updates - centre on a point, centre
 * and zoom, or the zoom and centre that fit a rectangle into the view with a padding (Web Mercator,
 * as the real maps project).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                return CameraPosition.fromLatLngZoom(latLng, current.zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                return CameraPosition.fromLatLngZoom(latLng, GoogleMap.clampZoom(zoom));
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                double west = GoogleMap.mercatorX(bounds.southwest.longitude);
                double east = GoogleMap.mercatorX(bounds.northeast.longitude);
                double north = GoogleMap.mercatorY(bounds.northeast.latitude);
                double south = GoogleMap.mercatorY(bounds.southwest.latitude);
                // world units (0..1) shown across the free part of the view at zoom z:
                // size / (tileSize * 2^z); pick the largest z at which both sides fit
                double freeWidth = Math.max(1, width - 2 * padding);
                double freeHeight = Math.max(1, height - 2 * padding);
                double zoomX = east - west > 0 ? log2(freeWidth / (tileSize * (east - west))) : GoogleMap.MAX_ZOOM;
                double zoomY = south - north > 0 ? log2(freeHeight / (tileSize * (south - north))) : GoogleMap.MAX_ZOOM;
                LatLng centre = new LatLng(GoogleMap.latitudeOf((north + south) / 2),
                        GoogleMap.longitudeOf((west + east) / 2));
                return CameraPosition.fromLatLngZoom(centre, GoogleMap.clampZoom((float) Math.min(zoomX, zoomY)));
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
