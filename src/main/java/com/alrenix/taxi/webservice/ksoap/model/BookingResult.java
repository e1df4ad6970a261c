/*
 * Wraps the "information" child of one result element, parsed by BookingInformation's translator.
 * BookingResults calls this once for each child it holds, and getInformation hands the parsed
 * booking on.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.SoapToPOJOTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of one booking made by a bookACab call.
 */
public class BookingResult implements Serializable {

    public static final SoapToPOJOTranslator soapToPOJOTranslator = new SoapToPOJOTranslator() {

        @Override
        public Object parse(final Object soapObj) {

            final BookingResult result = new BookingResult();
            // The node must be a SoapObject; any other node type throws ClassCastException, which
            // call reports as errorParsingXML.
            result.information = (BookingInformation) BookingInformation.soapToPOJOTranslator
                    .parse(((SoapObject) soapObj).getProperty("information"));
            return result;
        }
    };

    private BookingInformation information;

    public BookingInformation getInformation() {

        return information;
    }
}
