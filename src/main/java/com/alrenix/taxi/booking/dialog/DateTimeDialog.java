package com.alrenix.taxi.booking.dialog;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.picker.DateNowPicker;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * dialog which is used for booking date and time
 */
public class DateTimeDialog extends SingleDialogFragment implements
		DateNowPicker.IDateNowListener {

	/**
	 * Keys are prefixed with the canonical class name so they cannot clash with other argument
	 * keys.
	 */
	private static final String LISTENER_KEY = DateTimeDialog.class
			.getCanonicalName() + "_listener";

	private static final String START_TIME_KEY = DateTimeDialog.class
			.getCanonicalName() + "_start_time";

	public static final String TIME_DIALOG_TAG = "TimeDialogTag";

	private DateTime startTime;

	private DateTime chosenDateTime;

	private OnDateTimeSetListener listener;

	private DateNowPicker currentDialog;

	/**
	 * has two keys listener anf start time
	 * 
	 * @param listener
	 * @param startTime
	 * @return arguments
	 */
	public static Bundle getStartArguments(OnDateTimeSetListener listener,
			DateTime startTime) {
		Bundle arguments = new Bundle();
		// The listener is stored as a fragment reference, so it must be a Fragment already added
		// to a FragmentManager, and the restored fragment is found after the screen is rebuilt.
		((Fragment) listener).getFragmentManager().putFragment(arguments, LISTENER_KEY, (Fragment) listener);
		arguments.putSerializable(START_TIME_KEY, startTime);
		return arguments;
	}

	@Override
	public void onPause() {
		super.onPause();
		// currentDialog is created in onCreateDialog, so this relies on onCreateDialog having run
		// before any pause.
		currentDialog.dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getActivity(),
				R.style.AppTheme);

		listener = (OnDateTimeSetListener) getFragmentManager().getFragment(arguments, LISTENER_KEY);
		startTime = (DateTime) arguments.getSerializable(START_TIME_KEY);
		// With no start time given, the pickers open at the current date and time.
		if (startTime == null)
			startTime = DateTime.now();

		// DateTime months run 1–12 and the picker's run 0–11, so March (3) is passed as 2.
		currentDialog = new DateNowPicker(contextWrapper, this,
				startTime.getYear(), startTime.getMonthOfYear() - 1,
				startTime.getDayOfMonth());
		String title = getResources().getString(R.string.set_date_dialog);
		currentDialog.setTitle(title);
		currentDialog.setTitleOveride(title);
		return currentDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The picker month is zero based, DateTime months start at 1
		chosenDateTime = new DateTime(year, month + 1, day, 0, 0);

		// The chosen date is held in chosenDateTime until the time step finishes. The time picker
		// opens at startTime's hour and minute.
		TimeDialog timeDialog = new TimeDialog();
		Bundle arguments = TimeDialog.getStartArguments(new TimeListener(chosenDateTime), startTime);
		getFragmentManager().putFragment(arguments, LISTENER_KEY, (Fragment) listener);
		timeDialog.setArguments(arguments);
		timeDialog.show(getFragmentManager(), TIME_DIALOG_TAG);
	}

	@Override
	public void setDateToNow() {
		// Null tells the listener "now" rather than a specific date and time.
		listener.dateTimeSet(null);
	}

	public interface OnDateTimeSetListener extends Serializable {
		void dateTimeSet(DateTime dateTime);
	}

	/**
	 * Serializable so it can be placed in TimeDialog's arguments. It keeps the chosen date; the
	 * listener is found again from the fragment reference in those arguments.
	 */
	protected static class TimeListener implements TimePickerDialog.OnTimeSetListener, Serializable {
		private final DateTime chosenDateTime;

		private transient OnDateTimeSetListener listener;

		private TimeListener(DateTime chosenDateTime) {
			this.chosenDateTime = chosenDateTime;
		}

		void findListener(FragmentManager fragmentManager, Bundle arguments) {
			listener = (OnDateTimeSetListener) fragmentManager.getFragment(arguments, LISTENER_KEY);
		}

		@Override
		public void onTimeSet(TimePicker view, int hour, int minute) {
			// The chosen date is combined with the picked hour and minute, and seconds are always
			// zero.
			listener.dateTimeSet(new DateTime(chosenDateTime.getYear(),
					chosenDateTime.getMonthOfYear(), chosenDateTime
							.getDayOfMonth(), hour, minute));
		}
	}
}
