package com.alrenix.taxi.profile.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alrenix.taxi.R;

import java.io.Serializable;

/**
 * Asks whether the account should be deleted. Only "delete" reaches the listener; cancel just
 * closes the dialog.
 */
public class DeleteAccountDialog extends DialogFragment {

    public static final String CONFIRMATION_DIALOG_TAG = DeleteAccountDialog.class.getCanonicalName() + "_tag";

    private static final String LISTENER_KEY = DeleteAccountDialog.class.getCanonicalName() + "_listener";

    private DeleteAccountListener listener;

    public static Bundle getStartArguments(DeleteAccountListener listener) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(LISTENER_KEY, listener);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(LISTENER_KEY)) {
            listener = (DeleteAccountListener) getFragmentManager().getFragment(savedInstanceState, LISTENER_KEY);
        } else {
            listener = (DeleteAccountListener) getArguments().getSerializable(LISTENER_KEY);
            // A listener that is a Fragment cannot be serialized with the arguments, so it is kept
            // as a fragment reference in onSaveInstanceState instead.
            if (listener instanceof Fragment) {
                getArguments().remove(LISTENER_KEY);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listener instanceof Fragment) {
            getFragmentManager().putFragment(outState, LISTENER_KEY, (Fragment) listener);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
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

    public interface DeleteAccountListener extends Serializable {
        void accountDeleted();
    }
}
