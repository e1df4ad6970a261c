/*
 * Holds a name and a password set through setters and turns them into an "Account" SoapObject in
 * the caller's namespace through the static translator. A null account gives null rather than an
 * element, so KSoapBooking can pass its account through unchanged.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.POJOToSoapTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of the account a booking is paid from.
 */
public class Account implements Serializable {

    public static final POJOToSoapTranslator POJOtoSoapTranslator = new POJOToSoapTranslator() {

        @Override
        public Object getSoap(final Object obj, final String namespace) {

            // Casting null yields null, so the cast is harmless before the test; the fields are
            // read only on the non-null branch.
            final Account account = (Account) obj;
            return obj == null ? null : new SoapObject(namespace, "Account").addProperty("name", account.name)
                    .addProperty("password", account.password);
        }
    };

    private String name;

    private String password;

    public void setName(final String name) {

        this.name = name;
    }

    public void setPassword(final String password) {

        this.password = password;
    }
}
