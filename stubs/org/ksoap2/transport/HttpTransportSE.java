/*
 * Replacement of ksoap2-android (not served): the HTTP transport, POSTs the envelope's request and
 * parses the answer (or the fault sent with HTTP 500) into its bodyIn.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    private final String url;

    private final int timeout;

    public HttpTransportSE(String url, int timeout) {

        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, SAXException {

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            // An envelope that is not a SoapSerializationEnvelope fails here with
            // ClassCastException, where ksoap2 writes any SoapEnvelope.
            try (OutputStream out = connection.getOutputStream()) {
                ((SoapSerializationEnvelope) envelope).write(out);
            }
            int status = connection.getResponseCode();
            if (status != 200 && status != 500) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream()) {
                ((SoapSerializationEnvelope) envelope).parse(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
