/*
 * Binds the inputET view found in source to the dialog's inputEt field, and clears that field
 * again in reset.
 */
package com.alrenix.taxi.booking.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;

/**
 * Binds the password field of dialog_password to InputAccountPasswordDialog.inputEt.
 */
public class InputAccountPasswordDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InputAccountPasswordDialog target, Object source) {
    View view;
    // findRequiredView fails, naming field 'inputEt', when source has no inputET view.
    view = finder.findRequiredView(source, R.id.inputET, "field 'inputEt'");
    target.inputEt = (EditText) view;
  }

  public static void reset(InputAccountPasswordDialog target) {
    // Nulling the field stops the dialog holding on to a destroyed view.
    target.inputEt = null;
  }
}
