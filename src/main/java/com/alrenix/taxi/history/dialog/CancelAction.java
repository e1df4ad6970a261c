package com.alrenix.taxi.history.dialog;

import com.alrenix.taxi.R;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.binding.BookingAdapterViewModel;

/**
 * Cancels the booking at the service; the booking stays in the list with its new status.
 */
public class CancelAction implements IConfirmedAction {

    private static final long serialVersionUID = 1L;

    @Override
    public int getConfirmationMessage() {
        return R.string.cancel_booking_question;
    }

    @Override
    public void onConfirmed(BookingAdapterViewModel viewModel, BookingDAO booking) {
        viewModel.cancelBooking(booking);
    }
}
