/*
 * Bridges a RoboSpice booking-status request to the booking history screen. Creating it turns the
 * swipe-refresh spinner on, and each of the three outcome callbacks turns it off again. On success
 * the returned BookingList goes to the view model. On failure a negative RoboSandwich toast tells
 * a lost connection apart from other failures. As a PendingRequestListener it can also be attached
 * to a request that may already be running.
 */
package com.alrenix.taxi.history.spice;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.binding.BookingAdapterViewModel;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestListener;

import pl.fp.cmt.robosandwich.RoboSandwich;
import pl.fp.cmt.robosandwich.RoboSandwichStyle;

public class BookingStatusResponseListener implements PendingRequestListener<BookingDAO.BookingList>,  RequestListener<BookingDAO.BookingList> {

    private final SwipeRefreshLayout swipe_srl;
    private final BookingAdapterViewModel viewModel;

    public BookingStatusResponseListener(SwipeRefreshLayout swipe_srl, BookingAdapterViewModel viewModel) {
        this.swipe_srl = swipe_srl;
        this.viewModel = viewModel;
        // The spinner starts at construction, so a listener should be created only when a request
        // is issued or reattached; if no callback ever arrives, the spinner keeps spinning.
        swipe_srl.setRefreshing(true);
    }

    @Override
    public void onRequestFailure( SpiceException spiceException) {
        // A missing network gets its own message; every other SpiceException falls through to the
        // generic update-failure message.
        if (spiceException instanceof NoNetworkException) {
            RoboSandwich.makeText( TaxiApplication.getContext(), R.string.connectionLost, RoboSandwichStyle.NEGATIVE, Toast.LENGTH_SHORT).show();
        } else {
            RoboSandwich.makeText( TaxiApplication.getContext(), R.string.failed_updating_bookings_status, RoboSandwichStyle.NEGATIVE, Toast.LENGTH_SHORT).show();
        }
        swipe_srl.setRefreshing(false);
    }

    @Override
    public void onRequestSuccess( BookingDAO.BookingList result) {
        viewModel.setBookings(result);
        swipe_srl.setRefreshing(false);
    }

    @Override
    public void onRequestNotFound() {
        // No pending request matched, so no result will come; the spinner is cleared and the
        // current list is left unchanged.
        swipe_srl.setRefreshing(false);
    }
}
