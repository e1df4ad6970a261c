/*
 * Replacement of ksoap2-android (not served): a SOAP 1.1 fault, e.g. code
 * "soap:Client.invalidAccountPassword".
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultcode;

    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {

        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
