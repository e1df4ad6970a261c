/*
 * Builds the FULL booking confirmation dialog from arguments prepared by getStartArguments,
 * filling its message from the pickup Address and payment text. The listener travels once inside
 * the arguments; after that it is kept across recreation as a fragment reference in the saved
 * state, which is why onCreate reads it from two places.
 */
package com.alrenix.taxi.booking.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.alrenix.taxi.R;
import com.alrenix.taxi.webservice.ksoap.model.Address;

import java.io.Serializable;

/**
 * Asks the user to confirm the pickup address and the payment before a FULL booking goes out.
 * Confirming calls ConfirmationListener.bookingConfirmed; cancelling sends nothing.
 */
public class ConfirmationDialog extends SingleDialogFragment {

    public static final String CONFIRMATION_DIALOG_TAG = "ConfirmationDialogTag";

    /**
     * Keys carry the class's canonical name so they do not clash with other entries in the same
     * bundle.
     */
    private static final String FROM_KEY = ConfirmationDialog.class.getCanonicalName() + "_from";

    private static final String PAYMENT_KEY = ConfirmationDialog.class.getCanonicalName() + "_payment";

    private static final String LISTENER_KEY = ConfirmationDialog.class.getCanonicalName() + "_listener";

    private ConfirmationListener listener;

    public static Bundle getStartArguments(Address from, String paymentMethod,
            ConfirmationListener listener) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(FROM_KEY, from);
        arguments.putString(PAYMENT_KEY, paymentMethod);
        // Serialized only for the first creation; onCreate takes it out of the arguments again.
        arguments.putSerializable(LISTENER_KEY, listener);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is a fragment, which cannot be parcelled with the arguments: after the first
        // creation it is kept as a fragment reference in the saved state.
        if (savedInstanceState != null) {
            listener = (ConfirmationListener) getFragmentManager().getFragment(savedInstanceState,
                    LISTENER_KEY);
        } else {
            listener = (ConfirmationListener) getArguments().getSerializable(LISTENER_KEY);
            // Removed so the arguments, which are saved with the fragment, no longer carry the
            // listener; from here on onSaveInstanceState keeps it.
            getArguments().remove(LISTENER_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast needs the listener to be a Fragment held by this FragmentManager; putFragment
        // stores a reference to it, and onCreate gets the matching fragment back after recreation.
        getFragmentManager().putFragment(outState, LISTENER_KEY, (Fragment) listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        Address from = (Address) arguments.getSerializable(FROM_KEY);
        String payment = arguments.getString(PAYMENT_KEY);

        // The wrapper applies AppTheme to the dialog whatever the activity's own theme is.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.AppTheme));
        builder.setTitle(R.string.confirmation_title);
        // The message format receives the Address's toString and the payment text, in that order.
        builder.setMessage(getString(R.string.confirmation_message, from.toString(), payment));
        builder.setPositiveButton(R.string.confirmation_book, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.bookingConfirmed();
            }
        });
        // A null listener only dismisses, so cancelling never reaches bookingConfirmed.
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    public interface ConfirmationListener extends Serializable {
        void bookingConfirmed();
    }
}
