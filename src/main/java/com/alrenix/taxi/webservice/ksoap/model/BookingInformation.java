/*
 * Reads a booking's id, job number, status and optional price out of a SoapObject through the
 * static translator, then exposes them read-only through getters. The price part is handed to
 * Price's own translator, so the two must agree on the element names.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.SoapToPOJOTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of an accepted booking: its id (for every later call), job number, status and price
 * (null when none is quoted).
 */
public class BookingInformation implements Serializable {

    public static final SoapToPOJOTranslator soapToPOJOTranslator = new SoapToPOJOTranslator() {

        @Override
        public Object parse(final Object soapObj) {

            final SoapObject soap = (SoapObject) soapObj;
            final BookingInformation result = new BookingInformation();
            result.id = soap.getPropertyAsString("id");
            result.jobNumber = soap.getPropertyAsString("jobNumber");
            // valueOf needs the exact constant name, e.g. "DESPATCHED"; any other text throws
            // IllegalArgumentException, which TaxiBookingService.call reports as errorParsingXML.
            result.status = BookingStatus.valueOf(soap.getPropertyAsString("status"));
            // Without a "price" element the field stays null, and getPrice returns that null.
            if (soap.hasProperty("price")) {
                result.price = (Price) Price.soapToPOJOTranslator.parse(soap.getProperty("price"));
            }
            return result;
        }
    };

    private String id;

    private String jobNumber;

    private BookingStatus status;

    private Price price;

    public String getId() {

        return id;
    }

    public String getJobNumber() {

        return jobNumber;
    }

    public BookingStatus getStatus() {

        return status;
    }

    public Price getPrice() {

        return price;
    }
}
