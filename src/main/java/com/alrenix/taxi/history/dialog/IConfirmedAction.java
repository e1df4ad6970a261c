package com.alrenix.taxi.history.dialog;

import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.binding.BookingAdapterViewModel;

import java.io.Serializable;

/**
 * What CancelConfirmationDialog does with the booking once the user confirms. Kept in the
 * dialog's arguments, hence Serializable.
 */
public interface IConfirmedAction extends Serializable {

    /**
     * The question the dialog asks (a string resource).
     */
    int getConfirmationMessage();

    void onConfirmed(BookingAdapterViewModel viewModel, BookingDAO booking);
}
