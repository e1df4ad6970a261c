/*
 * Wraps the one chosen vehicle preference as its "item" text. The static translator writes it as a
 * "Preferences" element for KSoapBooking to nest, or returns null for a null object.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.POJOToSoapTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of the vehicle preference of a booking (one of the service's vehicle preferences).
 */
public class Preferences implements Serializable {

    public static final POJOToSoapTranslator POJOtoSoapTranslator = new POJOToSoapTranslator() {

        @Override
        public Object getSoap(final Object obj, final String namespace) {

            // A non-null object with a null item still produces the element, with a null "item"
            // value.
            return obj == null ? null : new SoapObject(namespace, "Preferences").addProperty("item", ((Preferences) obj).item);
        }
    };

    private String item;

    public String getItem() {

        return item;
    }

    public void setItem(final String item) {

        this.item = item;
    }
}
