/*
 * Parsed from a "price" element in the order fare, fixed flag, distance, and read-only afterwards
 * through the getters. BookingInformation builds one only when the service sent a price.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.SoapToPOJOTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of a quoted price: the fare, whether it is fixed (else an estimate), the distance in
 * miles.
 */
public class Price implements Serializable {

    public static final SoapToPOJOTranslator soapToPOJOTranslator = new SoapToPOJOTranslator() {

        @Override
        public Object parse(final Object soapObj) {

            final SoapObject soap = (SoapObject) soapObj;
            final Price result = new Price();
            // A fare or distance that is not a number throws NumberFormatException, which is
            // reported as errorParsingXML when parsing runs inside TaxiBookingService.call.
            result.fare = Double.parseDouble(soap.getPropertyAsString("fare"));
            // parseBoolean yields true only for "true" in any case; "1", "yes" or anything else
            // reads as an estimate.
            result.isFixed = Boolean.parseBoolean(soap.getPropertyAsString("isFixed"));
            result.distance = Double.parseDouble(soap.getPropertyAsString("distance"));
            return result;
        }
    };

    private double fare;

    private boolean isFixed;

    private double distance;

    public double getFare() {

        return fare;
    }

    public boolean isIsFixed() {

        return isFixed;
    }

    public double getDistance() {

        return distance;
    }
}
