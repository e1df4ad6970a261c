/*
 * Builds the service-area box and the list of bounded field names from string-array resources.
 * BoundingBoxValidator uses the box, the search map centres on it, and
 * OutOfBoundsForFieldValidator uses the field list.
 */
package com.alrenix.taxi.search.validator.policy;

import android.content.res.Resources;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Arrays;
import java.util.List;

/**
 * The service area (R.array.search_service_area: south, west, north, east) and the fields whose
 * addresses must lie in it (R.array.search_bounded_fields).
 */
public class OutOfBoundsPolicy {
    private final LatLngBounds bounds;
    private final List<String> boundedFields;

    public OutOfBoundsPolicy(Resources resources) {
        String[] area = resources.getStringArray(R.array.search_service_area);
        // Entries 0 and 1 give the south-west corner and entries 2 and 3 the north-east corner; an
        // entry that is not a number throws NumberFormatException.
        bounds = new LatLngBounds(new LatLng(Double.parseDouble(area[0]), Double.parseDouble(area[1])),
                new LatLng(Double.parseDouble(area[2]), Double.parseDouble(area[3])));
        boundedFields = Arrays.asList(resources.getStringArray(R.array.search_bounded_fields));
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public boolean isFieldBounded(SearchField field) {
        // A field counts as bounded when its toString text appears exactly in the resource list.
        return boundedFields.contains(field.toString());
    }
}
