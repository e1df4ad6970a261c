/*
 * Parsed from the "vehicle" element of a status answer: the position through Position's translator
 * and the description as plain text. Both are read-only afterwards through the getters.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.SoapToPOJOTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of the vehicle despatched to a booking: where it is and how it looks.
 */
public class Vehicle implements Serializable {

    public static final SoapToPOJOTranslator soapToPOJOTranslator = new SoapToPOJOTranslator() {

        @Override
        public Object parse(final Object soapObj) {

            final SoapObject soap = (SoapObject) soapObj;
            final Vehicle result = new Vehicle();
            // If getProperty yields null, the position becomes null rather than an exception,
            // because Position's parser returns null for null.
            result.position = (Position) Position.soapToPOJOTranslator.parse(soap.getProperty("position"));
            result.vehicleDescription = soap.getPropertyAsString("vehicleDescription");
            return result;
        }
    };

    private Position position;

    private String vehicleDescription;

    public Position getPosition() {

        return position;
    }

    public String getVehicleDescription() {

        return vehicleDescription;
    }
}
