package com.alrenix.taxi.booking.dialog.picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import com.alrenix.taxi.R;

/**
 * A date picker with a third button, "Now", which books for the current time instead of a chosen
 * date. A title set with setTitleOveride stays whatever the picker shows.
 */
public class DateNowPicker extends DatePickerDialog {

    private String titleOverride;

    public DateNowPicker(Context context, final IDateNowListener listener, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.Now),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.setDateToNow();
                    }
                });
    }

    public void setTitleOveride(String title) {
        titleOverride = title;
        setTitle(title);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        if (titleOverride != null) {
            setTitle(titleOverride);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (titleOverride != null) {
            setTitle(titleOverride);
        }
    }

    /**
     * onDateSet reports a chosen date, setDateToNow the "Now" button.
     */
    public interface IDateNowListener extends DatePickerDialog.OnDateSetListener {
        void setDateToNow();
    }
}
