/*
 * Parsed from a status answer: the status by its enum name and, only when the answer has a
 * "vehicle" element, the vehicle through Vehicle's translator. The getters return exactly what was
 * parsed, including a null vehicle.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.SoapToPOJOTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of a booking's status with its vehicle (null until one is despatched).
 */
public class BookingStatusExtended implements Serializable {

    public static final SoapToPOJOTranslator soapToPOJOTranslator = new SoapToPOJOTranslator() {

        @Override
        public Object parse(final Object soapObj) {

            final SoapObject soap = (SoapObject) soapObj;
            final BookingStatusExtended result = new BookingStatusExtended();
            // An unknown status name throws IllegalArgumentException, which
            // TaxiBookingService.call reports as errorParsingXML.
            result.status = BookingStatus.valueOf(soap.getPropertyAsString("status"));
            // hasProperty guards the optional vehicle, so its absence leaves null instead of
            // failing.
            if (soap.hasProperty("vehicle")) {
                result.vehicle = (Vehicle) Vehicle.soapToPOJOTranslator.parse(soap.getProperty("vehicle"));
            }
            return result;
        }
    };

    private BookingStatus status;

    private Vehicle vehicle;

    public BookingStatus getStatus() {

        return status;
    }

    public Vehicle getVehicle() {

        return vehicle;
    }
}
