package com.alrenix.taxi.profile.spice.contract;

/**
 * Receives the course of one account verification. VerifyAccountSpiceRequestListener calls
 * onVerificationStarted as soon as it is built, then exactly one of the other three.
 */
public interface IVerifyAccountListener {

    void onVerificationStarted();

    /**
     * @param message the service's reason, or a general one when the service gave none
     */
    void onVerificationFailed(String message);

    /**
     * @param message the service's answer for the verified account
     */
    void onVerificationSucceeded(String message);

    /**
     * No verification was running when the listener was attached (addListenerIfPending).
     */
    void onRequestNotFound();
}
