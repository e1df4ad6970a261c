package com.alrenix.taxi.history.spice;

import android.support.v4.widget.SwipeRefreshLayout;

import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.binding.BookingAdapterViewModel;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Shows the bookings read from the database, grouped by status, and then asks the service for
 * their current statuses. The pull-to-refresh spinner runs from the start of the read until the
 * status refresh ends.
 */
public class GetBookingsFromDBResponseListener implements RequestListener<BookingDAO.BookingList> {

    private final SwipeRefreshLayout swipe_srl;
    private final BookingAdapterViewModel viewModel;

    public GetBookingsFromDBResponseListener(SwipeRefreshLayout swipe_srl, BookingAdapterViewModel viewModel) {
        this.swipe_srl = swipe_srl;
        this.viewModel = viewModel;
        swipe_srl.setRefreshing(true);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // The rows shown before stay as they are.
        swipe_srl.setRefreshing(false);
    }

    @Override
    public void onRequestSuccess(BookingDAO.BookingList result) {
        viewModel.setBookings(result);
        viewModel.sortBookingsByStatusAndDate();

        if (result.isEmpty()) {
            // Nothing to ask the service about.
            swipe_srl.setRefreshing(false);
        } else {
            // Its listener keeps the spinner running until the statuses are in.
            viewModel.refreshBookingsStatus(swipe_srl);
        }
    }
}
