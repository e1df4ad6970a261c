/*
 * Stand-in for Google Play services (a renderer): a change of the map camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current, MapView view);
}
