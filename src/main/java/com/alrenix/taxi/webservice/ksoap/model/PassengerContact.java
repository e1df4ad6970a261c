/*
 * Holds the passenger's name, email and phone, each set on its own. The static translator writes
 * them as a "PassengerContact" element in that order. A null contact gives null, which
 * KSoapBooking passes on as the passenger.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.POJOToSoapTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of the passenger of a booking, for the driver and the call-back.
 */
public class PassengerContact implements Serializable {

    public static final POJOToSoapTranslator POJOtoSoapTranslator = new POJOToSoapTranslator() {

        @Override
        public Object getSoap(final Object obj, final String namespace) {

            final PassengerContact contact = (PassengerContact) obj;
            // The fields are read only on the non-null branch; a field left unset is passed to
            // addProperty as null.
            return obj == null ? null : new SoapObject(namespace, "PassengerContact").addProperty("name", contact.name)
                    .addProperty("email", contact.email).addProperty("phone", contact.phone);
        }
    };

    private String name;

    private String email;

    private String phone;

    public void setName(final String name) {

        this.name = name;
    }

    public void setEmail(final String email) {

        this.email = email;
    }

    public void setPhone(final String phone) {

        this.phone = phone;
    }
}
