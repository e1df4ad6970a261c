/*
 * Turns the three RoboSpice outcomes into calls on an IVerifyAccountListener: success passes on
 * the result's message, failure gets a readable message, and a missing pending request is passed
 * straight through.
 */
package com.alrenix.taxi.profile.spice.listener;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.core.spice.SpiceFailures;
import com.alrenix.taxi.profile.spice.contract.IVerifyAccountListener;
import com.alrenix.taxi.webservice.ksoap.model.VerifyAccount2Result;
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
        // Because this call is made in the constructor, each new instance reports the start once,
        // before any result callback.
        listener.onVerificationStarted();
    }

    @Override
    public void onRequestSuccess(VerifyAccount2Result result) {
        listener.onVerificationSucceeded(result.getMessage());
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // When SpiceFailures.messageOf returns null, the general_error text is used instead, so
        // onVerificationFailed never receives null.
        String message = SpiceFailures.messageOf(spiceException);
        listener.onVerificationFailed(message != null ? message
                : TaxiApplication.getContext().getString(R.string.general_error));
    }

    @Override
    public void onRequestNotFound() {
        // Called when addListenerIfPending finds no verification running under the request key.
        listener.onRequestNotFound();
    }
}
