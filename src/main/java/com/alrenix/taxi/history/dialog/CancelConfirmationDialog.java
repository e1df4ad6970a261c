package com.alrenix.taxi.history.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.SingleDialogFragment;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.binding.BookingAdapterViewModel;

/**
 * Asks the user to confirm the cancel of a booking and then runs the given action on it.
 */
public class CancelConfirmationDialog extends SingleDialogFragment {

    public static final String CANCEL_CONFIRMATION_DIALOG_TAG = CancelConfirmationDialog.class.getCanonicalName() + "_tag";

    private static final String BOOKING_KEY = CancelConfirmationDialog.class.getCanonicalName() + "_booking";
    private static final String ACTION_KEY = CancelConfirmationDialog.class.getCanonicalName() + "_action";

    /**
     * Not kept in the arguments: the view model belongs to the list screen that opened the
     * dialog. A dialog rebuilt without it closes itself.
     */
    private BookingAdapterViewModel viewModel;

    /**
     * Must be called before the dialog is shown.
     */
    public void setStartArguments(BookingAdapterViewModel viewModel, BookingDAO booking, IConfirmedAction action) {
        this.viewModel = viewModel;

        Bundle arguments = new Bundle();
        arguments.putSerializable(BOOKING_KEY, booking);
        arguments.putSerializable(ACTION_KEY, action);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BookingDAO booking = (BookingDAO) getArguments().getSerializable(BOOKING_KEY);
        final IConfirmedAction action = (IConfirmedAction) getArguments().getSerializable(ACTION_KEY);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.cancel_booking_title);
        builder.setMessage(getString(action.getConfirmationMessage(), booking.jobNumber));
        builder.setPositiveButton(R.string.cancel_booking_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                action.onConfirmed(viewModel, booking);
            }
        });
        // Keeping the booking only closes the dialog.
        builder.setNegativeButton(R.string.cancel_booking_keep, null);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewModel == null) {
            dismissAllowingStateLoss();
        }
    }
}
