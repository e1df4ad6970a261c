package com.alrenix.taxi.history.spice;

import android.widget.Toast;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.core.spice.SpiceFailures;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.binding.BookingAdapterViewModel;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import java.util.ArrayList;
import java.util.Collections;

import pl.fp.cmt.robosandwich.RoboSandwich;
import pl.fp.cmt.robosandwich.RoboSandwichStyle;

/**
 * Follows the cancel request of one booking: the row shows progress from the moment the listener
 * exists, and shows the booking's new status when the service has answered. The booking leaves
 * the list of bookings with a cancel in flight whatever the outcome.
 */
public class BookingCancelResponseListener implements PendingRequestListener<BookingDAO> {

    protected final BookingDAO booking;
    protected final BookingAdapterViewModel viewModel;
    private final ArrayList<BookingDAO> inFlightBookings;

    public BookingCancelResponseListener(BookingDAO booking, BookingAdapterViewModel viewModel, ArrayList<BookingDAO> cancelBookings) {
        this.booking = booking;
        this.viewModel = viewModel;
        this.inFlightBookings = cancelBookings;
        viewModel.setBookingProgress(booking, true, true);
    }

    @Override
    public void onRequestSuccess(BookingDAO result) {
        finish(false);
        // After a recreation the request still holds the booking object from before, so its
        // status is copied onto the row's own object.
        booking.status = result.status;
        onCancelled();
    }

    /**
     * The booking has its new status. It moves to that status' group.
     */
    protected void onCancelled() {
        viewModel.sortBookingsByStatusAndDate();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        finish(true);
        RoboSandwich.makeText(TaxiApplication.getContext(), failureMessage(spiceException), RoboSandwichStyle.NEGATIVE, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestNotFound() {
        // The request ended while nobody listened. The row just stops showing progress.
        finish(true);
    }

    /**
     * @param redraw false when the caller redraws the list itself
     */
    private void finish(boolean redraw) {
        inFlightBookings.removeAll(Collections.singletonList(booking));
        viewModel.setBookingProgress(booking, false, redraw);
    }

    private static String failureMessage(SpiceException spiceException) {
        String message = SpiceFailures.messageOf(spiceException);
        return message != null ? message : TaxiApplication.getContext().getString(R.string.cancel_failed);
    }
}
