/*
 * Holds an address's building, street, town, post code and map position, and converts it to and
 * from the ksoap2 SoapObject form used by the web service. The conversion runs through two static
 * translators: POJOtoSoapTranslator writes only non-null fields into an "Address" SoapObject, and
 * soapToPOJOTranslator copies only the properties that are present. Both hand the position to
 * Position's own translators. Helpers build a placeholder address of dashes, format a display
 * string and compare addresses field by field.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import android.text.TextUtils;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.POJOToSoapTranslator;
import com.alrenix.taxi.webservice.ksoap.soap2pojo.SoapToPOJOTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of an address.
 */
public class Address implements Serializable ,Comparable<Address>{

    /**
     * A null input gives null. Otherwise null fields are left out of the SoapObject rather than
     * sent as empty properties. The argument is cast to Address without a check.
     */
    public static final POJOToSoapTranslator POJOtoSoapTranslator = new POJOToSoapTranslator() {

        @Override
        public Object getSoap(final Object obj, final String namespace) {

            Object result;
            if (obj == null) {
                result = null;
            } else {
                final SoapObject soap = new SoapObject(namespace, "Address");
                Address address = (Address) obj;
                if (address.getBuildingNameorNumber() != null) {
                    soap.addProperty("buildingNameorNumber", address.getBuildingNameorNumber());
                }
                if (address.getStreetName() != null) {
                    soap.addProperty("streetName", address.getStreetName());
                }
                if (address.getTownOrDistrict() != null) {
                    soap.addProperty("townOrDistrict", address.getTownOrDistrict());
                }
                if (address.getPostCode() != null) {
                    soap.addProperty("postCode", address.getPostCode());
                }
                if(address.getPosition() != null) {
                    // The nested position element is built in the same namespace as its parent.
                    soap.addProperty("position", Position.POJOtoSoapTranslator.getSoap(address.getPosition(),
                                                                                       namespace));
                }
                result = soap;
            }
            return result;
        }
    };

    /**
     * Mirrors getSoap: a null input yields null, and any property missing from the SoapObject
     * leaves that field null on the new Address. The input is cast to SoapObject, so any other
     * type throws ClassCastException.
     */
    public static final SoapToPOJOTranslator soapToPOJOTranslator = new SoapToPOJOTranslator() {

        @Override
        public Object parse(final Object soapObj) {

            Address result;

            if (soapObj == null) {
                result = null;
            } else {
                final SoapObject soap = (SoapObject) soapObj;
                result = new Address();

                if (soap.hasProperty("buildingNameorNumber")) {
                    result.setBuildingNameorNumber(soap.getPropertyAsString("buildingNameorNumber"));
                }
                if (soap.hasProperty("streetName")) {
                    result.setStreetName(soap.getPropertyAsString("streetName"));
                }
                if (soap.hasProperty("townOrDistrict")) {
                    result.setTownOrDistrict(soap.getPropertyAsString("townOrDistrict"));
                }
                if (soap.hasProperty("postCode")) {
                    result.setPostCode(soap.getPropertyAsString("postCode"));
                }
                if (soap.hasProperty("position")) {
                    result.setPosition((Position) Position.soapToPOJOTranslator.parse(soap.getProperty("position")));
                }
            }
            return result;
        }
    };

    private String buildingNameorNumber;

    private String streetName;

    private String townOrDistrict;

    private String postCode;

    private Position position;

    /**
     * Builds a placeholder where every text field is "-" and the position is a new Position, so
     * the getters return non-null values; its toString is "- -, -, -".
     */
    public static Address getEmptyAddress() {

        Address address = new Address();
        address.setStreetName("-");
        address.setBuildingNameorNumber("-");
        address.setPostCode("-");
        address.setTownOrDistrict("-");
        address.setPosition(new Position());
        return address;
    }

    /**
     * A null address is ignored; otherwise only the post code is replaced with "-".
     */
    public static void setEmptyPostCode(Address address) {

        if(address != null) {
            address.setPostCode("-");
        }
    }

    public String getBuildingNameorNumber() {

        return buildingNameorNumber;
    }

    public void setBuildingNameorNumber(final String buildingNameorNumber) {

        this.buildingNameorNumber = buildingNameorNumber;
    }

    public String getStreetName() {

        return streetName;
    }

    public void setStreetName(final String streetName) {

        this.streetName = streetName;
    }

    public String getTownOrDistrict() {

        return townOrDistrict;
    }

    public void setTownOrDistrict(final String townOrDistrict) {

        this.townOrDistrict = townOrDistrict;
    }

    public String getPostCode() {

        return postCode;
    }

    public void setPostCode(final String postCode) {

        this.postCode = postCode;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Each part is appended only when it is non-null and non-empty, with a space before the
        // street and a comma and space before town and post code. For example, building "12",
        // street "High St", an empty town and post code "AB1" give "12 High St, AB1". An empty
        // building makes the result start with a space.
        StringBuilder addressBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(buildingNameorNumber)) {
            addressBuilder.append(buildingNameorNumber);
        }
        if(!TextUtils.isEmpty(streetName)) {
            addressBuilder.append(" " + streetName);
        }
        if(!TextUtils.isEmpty(townOrDistrict)) {
            addressBuilder.append(", " + townOrDistrict);
        }
        if(!TextUtils.isEmpty(postCode)) {
            addressBuilder.append(", " + postCode);
        }
        return addressBuilder.toString();
    }

    @Override
    public int compareTo(Address other) {

        // Returns -1 as soon as any field is present on both sides and differs, and 0 otherwise.
        // Text is compared ignoring case and the position with Position.compareTo. It never
        // returns a positive value, and a null field on either side counts as a match. For
        // example, buildings "12a" and "12A" with all else equal give 0, while "12" and "14" give
        // -1; other must not be null.
        return (buildingNameorNumber != null && other.buildingNameorNumber != null
                && !buildingNameorNumber.equalsIgnoreCase(other.buildingNameorNumber))
               || (postCode != null && other.postCode != null && !other.postCode.equalsIgnoreCase(postCode))
               || (streetName != null && other.streetName != null && !streetName.equalsIgnoreCase(other.streetName))
               || (townOrDistrict != null && other.townOrDistrict != null
                   && !townOrDistrict.equalsIgnoreCase(other.townOrDistrict))
               || (position != null && other.position != null && position.compareTo(other.position)!=0)? -1: 0;
    }
}
