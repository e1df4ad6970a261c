package com.alrenix.taxi.booking.net.contract;

/**
 * Receives the progress and the outcome of a booking request.
 */
public interface IBookRequestListener {

    void onBookingOperationStarted();

    void onBookingSucceeded(String bookingJobNo);

    /**
     * A null or empty message stands for a generic failure.
     */
    void onBookingFailed(String failMessage);

    /**
     * No request under the booking key was pending.
     */
    void onRequestNotFound();
}
