package com.alrenix.taxi.core.global.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.SingleDialogFragment;
import com.alrenix.taxi.core.IOpenFragment;
import com.alrenix.taxi.profile.fragment.ProfileFragment;

/**
 * Shown instead of booking when the profile (name, phone and e-mail) is not filled in. It offers
 * to open the profile screen.
 */
public class EmptyProfileDialog extends SingleDialogFragment
{
 public static final String EMPTY_PROFILE_DIALOG_TAG = "EmptyProfileDialogTag";

 @Override
 public Dialog onCreateDialog( Bundle savedInstanceState )
 {
  AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
  builder.setTitle(R.string.empty_profile_title);
  builder.setMessage(R.string.empty_profile_message);
  builder.setPositiveButton(R.string.empty_profile_open, new DialogInterface.OnClickListener()
  {
   @Override
   public void onClick( DialogInterface dialog, int which )
   {
    // The profile opens like any other screen of the host, on top of the booking form.
    ((IOpenFragment) getActivity()).openFragmentWithBundle(new ProfileFragment(), null, ProfileFragment.PROFILE_TAG);
   }
  });
  builder.setNegativeButton(R.string.cancel, null);
  return builder.create();
 }
}
