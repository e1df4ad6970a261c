/*
 * A time picker dialog that keeps its title across instance-state save and restore, and reports
 * the chosen time through its own listener. That listener is called only when the positive button
 * is pressed. The constructor gives the superclass no listener and routes both buttons to this
 * class's onClick. onCreate finds the superclass's internal TimePicker so that onClick can read
 * the hour and minute shown when Set is pressed. Every setTitle overload also stores the title in
 * a field, which is what onSaveInstanceState writes to the bundle.
 */
package com.alrenix.taxi.booking.dialog.picker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TimePicker;

import com.alrenix.taxi.R;

import java.lang.reflect.Field;

public class PersistentTitleTimePickerDialog extends TimePickerDialog
{
 private final OnTimeSetListener callBack;

 private int setMinute;

 private int setHour;

 private TimePicker timePicker;

 private static final String TITLE_KEY = "TITLE_KEY";

 private String title;

 public PersistentTitleTimePickerDialog( Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
   boolean is24HourView, String title )
 {
  // The superclass gets a null listener, so the time is delivered only through callBack in
  // onClick.
  super(context, null, hourOfDay, minute, is24HourView);
  this.callBack = callBack;

  setMinute = minute;
  setHour = hourOfDay;

  setTitle(title);
  Resources res = getContext().getResources();
  // Both buttons call back into this dialog's onClick, which overrides the superclass's handling.
  setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.set), this);
  setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(R.string.cancel), this);
 }

 @Override
 protected void onCreate( Bundle savedInstanceState )
 {
  super.onCreate(savedInstanceState);
  try
  {
   // Reads the superclass's private picker field by name. If the field is absent or cannot be
   // read, the exception is swallowed and timePicker stays null until onTimeChanged supplies a
   // picker.
   Field mTimePickerField = this.getClass().getSuperclass().getDeclaredField("mTimePicker");
   mTimePickerField.setAccessible(true);
   timePicker = (TimePicker)mTimePickerField.get(this);
   timePicker.setOnTimeChangedListener(this);
  }
  catch( NoSuchFieldException | IllegalArgumentException | IllegalAccessException ex )
  {
   // ignored
  }
 }

 @Override
 public Bundle onSaveInstanceState()
 {
  Bundle bundle = super.onSaveInstanceState();
  // Stores the title under TITLE_KEY so that onRestoreInstanceState can reapply it after the
  // dialog is recreated.
  bundle.putString(TITLE_KEY, title);
  return bundle;
 }

 @Override
 public void onRestoreInstanceState( Bundle savedInstanceState )
 {
  super.onRestoreInstanceState(savedInstanceState);
  title = savedInstanceState.getString(TITLE_KEY);
  setTitle(title);
 }

 @Override
 public void onTimeChanged( TimePicker timePicker, int hourOfDay, int minute )
 {
  if( TextUtils.isEmpty(title) )
  {
   setTitle(title);
  }
  this.timePicker = timePicker;

  setHour = hourOfDay;
  setMinute = minute;
 }

 @Override
 public void setTitle( CharSequence title )
 {
  // Keeps the field in step with the shown title so that a later save stores what the user
  // actually sees.
  this.title = title.toString();
  super.setTitle(title);
 }

 @Override
 public void setTitle( int titleId )
 {
  title = getContext().getString(titleId);
  super.setTitle(titleId);
 }

 @Override
 public void onClick( DialogInterface dialog, int which )
 {
  switch( which )
  {
   case BUTTON_POSITIVE:
    // With no picker found, Set reports nothing but still stops the dialog.
    if( timePicker != null )
    {
     callBack.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }
    onStop();
    break;

   // The negative button and any other button do nothing here.
   default:
    break;
  }
 }
}
