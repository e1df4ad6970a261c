package com.alrenix.taxi.history.spice;

import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.binding.BookingAdapterViewModel;

import java.util.ArrayList;

/**
 * Follows the cancel request of a booking the user asked to remove: once the service has
 * cancelled it, the booking is deleted like any booking that cannot be cancelled.
 */
public class BookingCancelAndDeleteResponseListener extends BookingCancelResponseListener {

    public BookingCancelAndDeleteResponseListener(BookingDAO booking, BookingAdapterViewModel viewModel, ArrayList<BookingDAO> cancelAndDeleteBookings) {
        super(booking, viewModel, cancelAndDeleteBookings);
    }

    @Override
    protected void onCancelled() {
        if (booking.canBeCancelled()) {
            // The service left it open, so it is kept.
            super.onCancelled();
        } else {
            // A cancelled booking is deleted with the "booking deleted" message. The undo that
            // removeBooking offers is dropped: the booking is already cancelled at the service.
            viewModel.removeBooking(booking);
        }
    }
}
