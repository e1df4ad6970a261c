/*
 * Collects every child of the bookACab answer into a list, each child parsed as a BookingResult,
 * in the order the service sent them.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.SoapToPOJOTranslator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of the answer to bookACab: the bookings the service made.
 */
public class BookingResults implements Serializable {

    public static final SoapToPOJOTranslator soapToPOJOTranslator = new SoapToPOJOTranslator() {

        @Override
        public Object parse(final Object soapObj) {

            final SoapObject soap = (SoapObject) soapObj;
            final BookingResults results = new BookingResults();
            // Each property counts whatever its name; an answer with no children gives an empty
            // list, not null.
            for (int i = 0; i < soap.getPropertyCount(); i++) {
                results.results.add((BookingResult) BookingResult.soapToPOJOTranslator.parse(soap.getProperty(i)));
            }
            return results;
        }
    };

    /**
     * getResults returns this list itself, so changes a caller makes show in this object.
     */
    private final ArrayList<BookingResult> results = new ArrayList<BookingResult>();

    public List<BookingResult> getResults() {

        return results;
    }
}
