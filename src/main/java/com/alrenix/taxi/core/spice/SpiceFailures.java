package com.alrenix.taxi.core.spice;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.webservice.ws.exceptions.AlrenixWebserviceException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Finds the text to show for a failed request: RoboSpice wraps what the request threw.
 */
public final class SpiceFailures {

    private SpiceFailures() {
    }

    /**
     * The service's own message when the web service failed, the lost-connection text without a
     * network, else null (the listener then shows its generic text).
     */
    public static String messageOf(SpiceException exception) {
        if (exception instanceof NoNetworkException) {
            return TaxiApplication.getContext().getString(R.string.connectionLost);
        }
        for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
            if (cause instanceof AlrenixWebserviceException) {
                return cause.getMessage();
            }
        }
        return null;
    }
}
