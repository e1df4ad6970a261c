package com.alrenix.taxi.core.global.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.SingleDialogFragment;

/**
 * Asks for the message to share and hands it to the listener.
 */
public class ShareDialog extends SingleDialogFragment
{
 /**
  * Tag the dialog is shown under (DialogFactory.showShareDialog).
  */
 public static final String SHARE_DIALOG_TAG = "ShareDialogTag";

 private static final String LISTENER_KEY = ShareDialog.class.getCanonicalName() + "_listener";

 /**
  * The listener is kept as a fragment reference by the given manager, so it must be a Fragment
  * already added to that manager.
  */
 public static Bundle getStartArguments( ShareDialogListener listener, FragmentManager fragmentManager )
 {
  Bundle arguments = new Bundle();
  fragmentManager.putFragment(arguments, LISTENER_KEY, (Fragment) listener);
  return arguments;
 }

 @Override
 public Dialog onCreateDialog( Bundle savedInstanceState )
 {
  final ShareDialogListener listener = (ShareDialogListener) getFragmentManager().getFragment(getArguments(), LISTENER_KEY);

  ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
  final EditText messageEt = new EditText(contextWrapper);
  // With an id the dialog's saved state keeps the typed text when it is rebuilt.
  messageEt.setId(R.id.share_message_et);
  messageEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
  messageEt.setHint(R.string.share_message_hint);

  AlertDialog.Builder builder = new AlertDialog.Builder(contextWrapper);
  builder.setTitle(R.string.share_facebook_title);
  builder.setView(messageEt);
  builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
  {
   @Override
   public void onClick( DialogInterface dialog, int which )
   {
    listener.setShareMessage(messageEt.getText().toString());
   }
  });
  builder.setNegativeButton(R.string.cancel, null);
  return builder.create();
 }

 /**
  * Called back with the user's text when the share is confirmed.
  */
 public interface ShareDialogListener
 {
  void setShareMessage( String message );
 }
}
