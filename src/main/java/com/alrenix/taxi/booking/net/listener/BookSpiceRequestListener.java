package com.alrenix.taxi.booking.net.listener;

import com.alrenix.taxi.booking.net.contract.IBookRequestListener;
import com.alrenix.taxi.core.spice.SpiceFailures;
import com.alrenix.taxi.webservice.ksoap.model.BookingResult;
import com.alrenix.taxi.webservice.ksoap.model.BookingResults;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

/**
 * Hands a booking request's outcome to an IBookRequestListener. A listener is made exactly when
 * a booking is sent or looked for again, so making one tells the listener that the operation has
 * started.
 */
public class BookSpiceRequestListener implements PendingRequestListener<BookingResults> {

    private final IBookRequestListener listener;

    public BookSpiceRequestListener(IBookRequestListener listener) {
        this.listener = listener;
        listener.onBookingOperationStarted();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        listener.onBookingFailed(SpiceFailures.messageOf(spiceException));
    }

    /**
     * Every booked job's number is reported, comma separated. No results at all (what the cache
     * gives when it holds nothing) means there is nothing to report.
     */
    @Override
    public void onRequestSuccess(BookingResults bookingResults) {
        if (bookingResults == null || bookingResults.getResults().isEmpty()) {
            listener.onRequestNotFound();
            return;
        }
        StringBuilder jobNumbers = new StringBuilder();
        for (BookingResult result : bookingResults.getResults()) {
            if (jobNumbers.length() > 0) {
                jobNumbers.append(", ");
            }
            jobNumbers.append(result.getInformation().getJobNumber());
        }
        listener.onBookingSucceeded(jobNumbers.toString());
    }

    @Override
    public void onRequestNotFound() {
        listener.onRequestNotFound();
    }
}
