package com.alrenix.taxi.history.dialog;

import com.alrenix.taxi.R;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.binding.BookingAdapterViewModel;

/**
 * Cancels the booking at the service and then deletes it from the list.
 */
public class CancelAndDeleteAction implements IConfirmedAction {

    private static final long serialVersionUID = 1L;

    @Override
    public int getConfirmationMessage() {
        return R.string.cancel_and_delete_booking_question;
    }

    @Override
    public void onConfirmed(BookingAdapterViewModel viewModel, BookingDAO booking) {
        viewModel.cancelAndDeleteBooking(booking);
    }
}
