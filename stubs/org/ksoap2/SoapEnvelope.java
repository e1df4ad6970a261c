/*
 * Replacement of ksoap2-android (not served): the SOAP 1.1 envelope, what is sent (bodyOut) and
 * what came back (bodyIn, a SoapObject or SoapFault).
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Object bodyIn;

    public Object bodyOut;

    public SoapEnvelope(int version) {

    }

    public void setOutputSoapObject(Object soapObject) {

        bodyOut = soapObject;
    }
}
