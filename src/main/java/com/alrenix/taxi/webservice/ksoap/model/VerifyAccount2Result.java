/*
 * Keeps the "message" text of a verifyAccount2 answer and hands it out through getMessage. It is
 * built only by the static translator, which TaxiBookingService.verifyAccount passes to call.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.SoapToPOJOTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of an accepted account verification: the service's message.
 */
public class VerifyAccount2Result implements Serializable {

    public static final SoapToPOJOTranslator soapToPOJOTranslator = new SoapToPOJOTranslator() {

        @Override
        public Object parse(final Object soapObj) {

            final VerifyAccount2Result result = new VerifyAccount2Result();
            // The answer must be a SoapObject; anything else throws ClassCastException, which call
            // reports as errorParsingXML.
            result.message = ((SoapObject) soapObj).getPropertyAsString("message");
            return result;
        }
    };

    private String message;

    public String getMessage() {

        return message;
    }
}
