/*
 * Stand-in for Google Play services (a renderer): camera updates - centre, centre and zoom, or fit
 * a rectangle into the view with a padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return newLatLngZoom(latLng, Float.NaN);
    }

    /** A NaN zoom keeps the current one. */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, MapView view) {
                return new CameraPosition(latLng, Float.isNaN(zoom) ? current.zoom : GoogleMap.clampZoom(zoom));
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, MapView view) {
                double[] southwest = GoogleMap.project(bounds.southwest);
                double[] northeast = GoogleMap.project(bounds.northeast);
                // the world is tileSize * 2^zoom pixels wide: the largest zoom at which both sides
                // fit into the view less the padding (a single point gives the closest zoom)
                double zoom = Math.min(Math.max(1, view.getWidth() - 2 * padding) / (northeast[0] - southwest[0]),
                        Math.max(1, view.getHeight() - 2 * padding) / (southwest[1] - northeast[1])) / view.tileSize();
                LatLng centre = GoogleMap.unproject((southwest[0] + northeast[0]) / 2, (southwest[1] + northeast[1]) / 2);
                return new CameraPosition(centre, GoogleMap.clampZoom(Math.log(zoom) / Math.log(2)));
            }
        };
    }
}
