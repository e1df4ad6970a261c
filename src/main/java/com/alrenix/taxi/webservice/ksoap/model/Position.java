/*
 * Holds a latitude and a longitude and converts both ways. It writes a "Position" element with
 * each coordinate as text from String.valueOf, and reads one back from a SoapObject by parsing
 * that text. compareTo orders positions by latitude, then by longitude. Vehicle uses the parser
 * for its position.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.POJOToSoapTranslator;
import com.alrenix.taxi.webservice.ksoap.soap2pojo.SoapToPOJOTranslator;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of a geographical position in degrees.
 */
public class Position implements Serializable, Comparable<Position> {

    public static final POJOToSoapTranslator POJOtoSoapTranslator = new POJOToSoapTranslator() {

        @Override
        public Object getSoap(final Object obj, final String namespace) {

            final Position position = (Position) obj;
            // String.valueOf(double) gives text that Double.parseDouble reads back to the same
            // value, e.g. 51.5034 is sent as "51.5034".
            return obj == null ? null : new SoapObject(namespace, "Position")
                    .addProperty("latitude", String.valueOf(position.latitude))
                    .addProperty("longitude", String.valueOf(position.longitude));
        }
    };

    public static final SoapToPOJOTranslator soapToPOJOTranslator = new SoapToPOJOTranslator() {

        @Override
        public Object parse(final Object soapObj) {

            final SoapObject soap = (SoapObject) soapObj;
            // A null node gives null. A coordinate that is not a number throws
            // NumberFormatException, which TaxiBookingService.call reports as errorParsingXML.
            return soap == null ? null : new Position(Double.parseDouble(soap.getPropertyAsString("latitude")),
                                                      Double.parseDouble(soap.getPropertyAsString("longitude")));
        }
    };

    private double latitude;

    private double longitude;

    /**
     * The no-argument form leaves both coordinates at 0.0.
     */
    public Position() {

    }

    public Position(final double latitude, final double longitude) {

        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {

        return latitude;
    }

    public double getLongitude() {

        return longitude;
    }

    @Override
    public int compareTo(final Position other) {

        // Double.compare puts -0.0 before 0.0 and NaN after every number. E.g. (51.5, -0.1)
        // against (51.5, 0.2) ties on latitude and returns a negative value from longitude.
        final int byLatitude = Double.compare(latitude, other.latitude);
        return byLatitude != 0 ? byLatitude : Double.compare(longitude, other.longitude);
    }
}
