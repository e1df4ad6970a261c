/*
 * Asks for the account password in a dialog and, when OK is pressed, hands the typed text to an
 * AccountPasswordListener, whose setPasswordAndBookACab continues the booking. The listener first
 * arrives in the arguments as a Serializable; after that it is kept as a fragment reference in the
 * saved state, together with the typed text, so both come back after the dialog is rebuilt.
 */
package com.alrenix.taxi.booking.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alrenix.taxi.R;

import java.io.Serializable;

/**
 * input dialog with title,text and and field for input for password also
 * creates password dialog
 */
public class InputAccountPasswordDialog extends SingleDialogFragment implements
		Serializable {
	public static final String INPUT_ACCOUNT_PASSWORD_DIALOG_TAG = "InputAccountPasswordDialogTag";

	private static final String LISTENER_KEY = InputAccountPasswordDialog.class
			.getCanonicalName() + "_listener";

	private static final String PASSWORD_KEY = InputAccountPasswordDialog.class
			.getCanonicalName() + "_field";

	/**
	 * Bound by ButterKnife.inject in onCreateDialog, so it is only usable after that call.
	 */
	@InjectView(R.id.inputET)
	protected EditText inputEt;

	private AccountPasswordListener listener;

	/**
	 * 
	 * @param listener
	 * @return arguments object
	 */
	public static Bundle getStartArguments(AccountPasswordListener listener) {
		Bundle arguments = new Bundle();
		arguments.putSerializable(LISTENER_KEY, listener);
		return arguments;
	}

	/**
	 * The listener is cast to Fragment here, so it must be a Fragment held by this dialog's
	 * FragmentManager for the reference to be stored.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getFragmentManager().putFragment(outState, LISTENER_KEY,
				(Fragment) listener);
		outState.putString(PASSWORD_KEY, inputEt.getText().toString());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getActivity(),
				R.style.AppTheme);

		LayoutInflater inflater = getActivity().getLayoutInflater()
				.cloneInContext(contextWrapper);
		View view = inflater.inflate(R.layout.dialog_password, null, false);
		ButterKnife.inject(this, view);

		// A saved state takes priority over the arguments: on a rebuild, the listener and the
		// half-typed password come from what onSaveInstanceState stored.
		if (savedInstanceState != null) {
			listener = (AccountPasswordListener) getFragmentManager()
					.getFragment(savedInstanceState, LISTENER_KEY);
			inputEt.setText(savedInstanceState.getString(PASSWORD_KEY));
		} else {
			listener = (AccountPasswordListener) arguments
					.getSerializable(LISTENER_KEY);
			// A fragment listener cannot be parcelled with the arguments: it is saved as a reference.
			arguments.remove(LISTENER_KEY);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources()
				.getString(R.string.account_password));
		builder.setView(view);
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					// The typed text is passed on as it is; an empty field gives an empty string.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.setPasswordAndBookACab(inputEt.getText()
								.toString());
					}

				});

		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					// Cancel only closes the dialog; the listener is not called.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissAllowingStateLoss();
					}
					
				});
		return builder.create();
	}
	public interface AccountPasswordListener extends Serializable {
		void setPasswordAndBookACab(String password);
	}
}
