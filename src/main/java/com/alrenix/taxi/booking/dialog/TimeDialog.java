/*
 * Shows the time picker that follows DateTimeDialog's date step, starting at the given start time.
 * Its TimeListener arrives serialized in the arguments without its callback, so onCreate
 * reconnects it through the fragment reference that DateTimeDialog placed in the same arguments,
 * before the picker is built.
 */
package com.alrenix.taxi.booking.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.picker.PersistentTitleTimePickerDialog;

import org.joda.time.DateTime;

public class TimeDialog extends DialogFragment {

	private static final String LISTENER = TimeDialog.class.getName()
			+ "_listener";

	private static final String START_TIME = TimeDialog.class.getName()
			+ "_start_time";

	private DateTimeDialog.TimeListener listener;

	private DateTime startTime;

	private PersistentTitleTimePickerDialog currentDialog;

	public static Bundle getStartArguments(DateTimeDialog.TimeListener listener,
			DateTime startTime) {
		Bundle arguments = new Bundle();
		arguments.putSerializable(LISTENER, listener);
		arguments.putSerializable(START_TIME, startTime);
		return arguments;
	}

	@Override
	public void onPause() {
		super.onPause();
		currentDialog.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run in onCreate, which precedes onCreateDialog, because the picker is handed
		// this listener and the transient callback inside it stays empty until findListener runs.
		listener = (DateTimeDialog.TimeListener) getArguments().getSerializable(
				LISTENER);
		listener.findListener(getFragmentManager(), getArguments());
		startTime = (DateTime) getArguments().getSerializable(START_TIME);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				R.style.AppTheme);
		currentDialog = new PersistentTitleTimePickerDialog(
				contextThemeWrapper, listener,

				startTime.getHourOfDay(), startTime.getMinuteOfHour(), false,
				getResources()
				.getString(R.string.set_time_dialog));
		return currentDialog;
	}

}
