/*
 * Stand-in for Google Play services (a renderer): a marker on a map. It tells its owner when it
 * changes or is removed, so the map view redraws.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map side of a marker: redraws on change and forgets removed markers. */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private final String title;

    public Marker(Owner owner, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("Marker position is not specified");
        }
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null");
        }
        this.position = position;
        owner.onMarkerChanged(this);
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        owner.onMarkerRemoved(this);
    }
}
