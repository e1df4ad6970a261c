package com.alrenix.taxi.core.global.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.SingleDialogFragment;

/**
 * Offers to call the office (R.string.contactPhone). The call is placed directly when the app
 * may make calls, otherwise the dialer opens with the number filled in.
 */
public class CallDialog extends SingleDialogFragment
{
 public static final String CALL_DIALOG_TAG = "CallDialogTag";

 @Override
 public Dialog onCreateDialog( Bundle savedInstanceState )
 {
  final String phone = getString(R.string.contactPhone);
  AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
  builder.setTitle(R.string.call_dialog_title);
  builder.setMessage(getString(R.string.call_dialog_message, phone));
  builder.setPositiveButton(R.string.call_dialog_call, new DialogInterface.OnClickListener()
  {
   @Override
   public void onClick( DialogInterface dialog, int which )
   {
    boolean mayCall = getActivity().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)
      == PackageManager.PERMISSION_GRANTED;
    Intent intent = new Intent(mayCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    try
    {
     startActivity(intent);
    }
    catch( ActivityNotFoundException e )
    {
     // A device without telephony has nothing to call with; the dialog just closes.
    }
   }
  });
  builder.setNegativeButton(R.string.cancel, null);
  return builder.create();
 }
}
