/*
 * Stand-in for Google Play services (a renderer): a change of the map camera, worked out against
 * the camera it starts from and the size of the map view it is applied to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera after this update, for a view of width x height pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height, float tileSize);
}
