package com.alrenix.taxi.webservice.ws.exceptions;

import com.alrenix.taxi.core.TaxiApplication;

/**
 * Any failure of a web service call; the message is a com.alrenix.taxi.webservice.R string.
 */
public class AlrenixWebserviceException extends Exception {

    private final int messageId;

    public AlrenixWebserviceException(int messageId) {

        this.messageId = messageId;
    }

    public AlrenixWebserviceException(int messageId, Throwable cause) {

        super(cause);
        this.messageId = messageId;
    }

    @Override
    public String getMessage() {

        return TaxiApplication.getContext().getString(messageId);
    }
}
