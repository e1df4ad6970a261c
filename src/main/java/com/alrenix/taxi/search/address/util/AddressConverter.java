/*
 * Converts between android.location.Address and the service's Address model, one field at a time.
 * Building name or number maps to sub-thoroughfare, street to thoroughfare, town to locality,
 * postcode to postal code, and the coordinates to Position.
 */
package com.alrenix.taxi.search.address.util;

import android.location.Address;

import com.alrenix.taxi.webservice.ksoap.model.Position;

import java.util.Locale;

/**
 * Converts between the geocoder's addresses (the house number in the sub-thoroughfare) and the
 * booking's.
 */
public final class AddressConverter {

    /**
     * Holds only static methods, so it cannot be instantiated.
     */
    private AddressConverter() {
    }

    public static com.alrenix.taxi.webservice.ksoap.model.Address toModelAddress(Address address) {
        com.alrenix.taxi.webservice.ksoap.model.Address result = new com.alrenix.taxi.webservice.ksoap.model.Address();
        // A geocoder result without a house number leaves the building name or number null.
        result.setBuildingNameorNumber(address.getSubThoroughfare());
        result.setStreetName(address.getThoroughfare());
        result.setTownOrDistrict(address.getLocality());
        result.setPostCode(address.getPostalCode());
        result.setPosition(new Position(address.getLatitude(), address.getLongitude()));
        return result;
    }

    /**
     * Null for an address without a position.
     */
    public static Address toGeocoderAddress(com.alrenix.taxi.webservice.ksoap.model.Address address) {
        // A position is required to fill latitude and longitude, so null is returned without one.
        if (address == null || address.getPosition() == null) {
            return null;
        }
        // Uses the UK locale, the same one the shared geocoder uses.
        Address result = new Address(Locale.UK);
        result.setSubThoroughfare(address.getBuildingNameorNumber());
        result.setThoroughfare(address.getStreetName());
        result.setLocality(address.getTownOrDistrict());
        result.setPostalCode(address.getPostCode());
        result.setLatitude(address.getPosition().getLatitude());
        result.setLongitude(address.getPosition().getLongitude());
        return result;
    }
}
