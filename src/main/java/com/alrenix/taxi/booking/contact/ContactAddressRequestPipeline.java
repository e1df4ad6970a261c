/*
 * Geocodes postal addresses picked from contacts, one RoboSpice request per SearchField, and
 * passes the first result or an error message to the IAddressListener. pendingLookups holds the
 * address still being resolved for each field and is what survives recreation:
 * getSaveInstanceStateBundle writes it out, onRestoreInstance reads it back, and
 * addListenersIfPending then reattaches a listener to each restored field's request.
 * listenedFields keeps a field from getting two listeners, and a request that ended unseen is
 * resent.
 */
package com.alrenix.taxi.booking.contact;

import android.location.Address;
import android.os.Bundle;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.search.IAddressListener;
import com.alrenix.taxi.search.address.spice.GeocoderSpiceRequest;
import com.alrenix.taxi.search.address.util.AddressConverter;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Geocodes contacts' postal addresses, one lookup per field, and reports each outcome to the
 * IAddressListener. Pending lookups are saved with the screen and listened for again.
 */
public class ContactAddressRequestPipeline {
    /**
     * Each field's request key is this prefix plus the field's enum name, so lookups for different
     * fields run and are found independently.
     */
    private static final String REQUEST_KEY = ContactAddressRequestPipeline.class.getCanonicalName() + "_";

    private final SpiceManager spiceManager;
    private final IAddressListener addressListener;
    private final int houseNoLimit;
    /**
     * The postal address being looked up for each field.
     */
    private final Map<SearchField, String> pendingLookups = new EnumMap<SearchField, String>(SearchField.class);
    /**
     * The fields already listened to, so none gets a second listener.
     */
    private final Set<SearchField> listenedFields = EnumSet.noneOf(SearchField.class);

    public ContactAddressRequestPipeline(SpiceManager spiceManager, IAddressListener addressListener,
            int houseNoLimit) {
        this.spiceManager = spiceManager;
        this.addressListener = addressListener;
        this.houseNoLimit = houseNoLimit;
    }

    public void requestAddress(SearchField searchField, String postalAddress) {
        pendingLookups.put(searchField, postalAddress);
        listenedFields.add(searchField);
        // ALWAYS_EXPIRED makes RoboSpice ignore any cached answer, so each pick is geocoded
        // afresh. The field was added to listenedFields just before, so addListenersIfPending will
        // not attach a second listener to this request.
        spiceManager.execute(new GeocoderSpiceRequest(postalAddress), REQUEST_KEY + searchField,
                DurationInMillis.ALWAYS_EXPIRED, new ContactAddressRequestListener(searchField));
    }

    public void reportError(String message) {
        addressListener.displayErrorMessage(message);
    }

    public void addListenersIfPending() {
        for (SearchField searchField : pendingLookups.keySet()) {
            // Set.add is false for a field already listened to, so only restored fields, which
            // start absent, get a listener; if RoboSpice has no such pending request it calls
            // onRequestNotFound.
            if (listenedFields.add(searchField)) {
                spiceManager.addListenerIfPending(GeocoderSpiceRequest.Addresses.class, REQUEST_KEY + searchField,
                        new ContactAddressRequestListener(searchField));
            }
        }
    }

    public Bundle getSaveInstanceStateBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<SearchField, String> lookup : pendingLookups.entrySet()) {
            bundle.putString(lookup.getKey().name(), lookup.getValue());
        }
        return bundle;
    }

    public void onRestoreInstance(Bundle bundle) {
        if (bundle != null) {
            // Keys are the enum names written by getSaveInstanceStateBundle; listenedFields stays
            // empty here, so addListenersIfPending has to run afterwards to reattach listeners.
            for (String field : bundle.keySet()) {
                pendingLookups.put(SearchField.valueOf(field), bundle.getString(field));
            }
        }
    }

    private class ContactAddressRequestListener implements PendingRequestListener<GeocoderSpiceRequest.Addresses> {
        private final SearchField searchField;

        ContactAddressRequestListener(SearchField searchField) {
            this.searchField = searchField;
        }

        @Override
        public void onRequestSuccess(GeocoderSpiceRequest.Addresses addresses) {
            // Both are cleared first, so the field counts as finished whether the result is used
            // or not.
            pendingLookups.remove(searchField);
            listenedFields.remove(searchField);
            if (addresses.isEmpty()) {
                reportError(TaxiApplication.getContext().getString(R.string.contact_address_not_found));
                return;
            }
            // The geocoder's house number (or a feature name holding a digit) up to the limit.
            Address address = addresses.get(0);
            String number = address.getSubThoroughfare() != null ? address.getSubThoroughfare()
                    : address.getFeatureName();
            // The number is kept only if it is at most houseNoLimit characters and holds a digit:
            // with houseNoLimit 4, "12a" is kept, while "12345" is too long and "High Street" has
            // no digit, so both become null.
            address.setSubThoroughfare(number != null && number.length() <= houseNoLimit
                    && number.matches(".*[0-9].*") ? number : null);
            addressListener.setAddress(searchField, AddressConverter.toModelAddress(address));
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A failed lookup is handled as an empty result, so the user sees the same not-found
            // message.
            onRequestSuccess(new GeocoderSpiceRequest.Addresses());
        }

        /**
         * The lookup ended while nobody listened and the uncached service kept no answer: it is
         * made again.
         */
        @Override
        public void onRequestNotFound() {
            listenedFields.remove(searchField);
            // Removing the field first lets requestAddress add it again and attach a fresh
            // listener to the new request.
            requestAddress(searchField, pendingLookups.get(searchField));
        }
    }
}
