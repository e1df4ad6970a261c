package com.alrenix.taxi.profile.spice.listener;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.profile.spice.contract.IVerifyAccountListener;
import com.alrenix.taxi.webservice.ksoap.model.VerifyAccount2Result;
import com.alrenix.taxi.webservice.ws.exceptions.AlrenixWebserviceException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

/**
 * Hands one verification's outcome to an IVerifyAccountListener. Building it counts as the start
 * of the verification, so the screen shows its progress before the request is attached.
 */
public class VerifyAccountSpiceRequestListener implements PendingRequestListener<VerifyAccount2Result> {

    private final IVerifyAccountListener listener;

    public VerifyAccountSpiceRequestListener(IVerifyAccountListener listener) {
        this.listener = listener;
        listener.onVerificationStarted();
    }

    @Override
    public void onRequestSuccess(VerifyAccount2Result result) {
        listener.onVerificationSucceeded(result.getMessage());
    }

    /**
     * The service's reason travels as the cause of the SpiceException; RoboSpice's own failures
     * (no network, or any other) get a general message.
     */
    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Throwable cause = spiceException.getCause();
        String message;
        if (cause instanceof AlrenixWebserviceException) {
            message = cause.getMessage();
        } else {
            int messageId = spiceException instanceof NoNetworkException ? R.string.connectionLost : R.string.general_error;
            message = TaxiApplication.getContext().getString(messageId);
        }
        listener.onVerificationFailed(message);
    }

    @Override
    public void onRequestNotFound() {
        listener.onRequestNotFound();
    }
}
