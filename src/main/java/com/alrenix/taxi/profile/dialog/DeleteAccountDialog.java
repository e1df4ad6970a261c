package com.alrenix.taxi.profile.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alrenix.taxi.R;

/**
 * Asks whether the account should be deleted. Only "delete" reaches the listener; cancel just
 * closes the dialog.
 */
public class DeleteAccountDialog extends DialogFragment {

    public static final String CONFIRMATION_DIALOG_TAG = DeleteAccountDialog.class.getCanonicalName() + "_tag";

    private static final String LISTENER_KEY = DeleteAccountDialog.class.getCanonicalName() + "_listener";

    /**
     * The listener is kept as a fragment reference, so it must be a Fragment already added to the
     * manager the dialog is shown with.
     */
    public static Bundle getStartArguments(DeleteAccountListener listener) {
        Bundle arguments = new Bundle();
        ((Fragment) listener).getFragmentManager().putFragment(arguments, LISTENER_KEY, (Fragment) listener);
        return arguments;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DeleteAccountListener listener = (DeleteAccountListener) getFragmentManager().getFragment(getArguments(), LISTENER_KEY);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_account_title);
        builder.setMessage(R.string.delete_account_question);
        builder.setPositiveButton(R.string.delete_account_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.accountDeleted();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    public interface DeleteAccountListener {
        void accountDeleted();
    }
}
