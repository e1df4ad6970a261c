/*
 * Static helpers that each create a dialog fragment and show it on the given FragmentManager under
 * that dialog's own tag. Dialogs that need input get a Bundle built by their static
 * getStartArguments, with the caller's listener passed straight through. Each call creates a new
 * instance, and nothing here checks whether a dialog with the same tag is already showing. Both
 * dialogs without arguments, the call dialog and the empty-profile dialog, are shown as built.
 */
package com.alrenix.taxi.core.global.dialog;

import android.app.FragmentManager;
import android.os.Bundle;

import com.alrenix.taxi.booking.dialog.ConfirmationDialog;
import com.alrenix.taxi.booking.dialog.InputAccountPasswordDialog;
import com.alrenix.taxi.profile.dialog.DeleteAccountDialog;
import com.alrenix.taxi.webservice.ksoap.model.Address;

public class DialogFactory
{
 public static void callDialog( FragmentManager fragmentManager )
 {
  CallDialog call_dialog = new CallDialog();
  call_dialog.show(fragmentManager, CallDialog.CALL_DIALOG_TAG);
 }

 public static void showConfirmationDialog( Address from, String paymentMethod,
   ConfirmationDialog.ConfirmationListener confirmationListener, FragmentManager fragmentManager )
 {
  ConfirmationDialog dialog = new ConfirmationDialog();
  // The departure address, payment method and listener all go into the arguments Bundle rather
  // than into fields, so the dialog reads them back from its arguments.
  Bundle arguments = ConfirmationDialog.getStartArguments(from, paymentMethod, confirmationListener);
  dialog.setArguments(arguments);
  dialog.show(fragmentManager, ConfirmationDialog.CONFIRMATION_DIALOG_TAG);
 }

 public static void showAccountPasswordDialog( InputAccountPasswordDialog.AccountPasswordListener accountPasswordListener,
   FragmentManager fragmentManager )
 {
  InputAccountPasswordDialog inputAccountPasswordDialog = new InputAccountPasswordDialog();
  inputAccountPasswordDialog.setArguments(InputAccountPasswordDialog.getStartArguments(accountPasswordListener));
  inputAccountPasswordDialog.show(fragmentManager, InputAccountPasswordDialog.INPUT_ACCOUNT_PASSWORD_DIALOG_TAG);
 }

 public static void emptyProfileDialog( FragmentManager fragmentManager )
 {
  EmptyProfileDialog emptyProfileDialog = new EmptyProfileDialog();
  emptyProfileDialog.show(fragmentManager, EmptyProfileDialog.EMPTY_PROFILE_DIALOG_TAG);
 }

 public static void showShareDialog( ShareDialog.ShareDialogListener shareDialogListener, FragmentManager fragmentManager )
 {
  ShareDialog shareDialog = new ShareDialog();
  // The share dialog's arguments include the FragmentManager itself as well as the listener.
  shareDialog.setArguments(ShareDialog.getStartArguments(shareDialogListener, fragmentManager));
  shareDialog.show(fragmentManager, ShareDialog.SHARE_DIALOG_TAG);
 }

  public static void showDeleteAccountDialog( DeleteAccountDialog.DeleteAccountListener deleteAccountListener, FragmentManager fragmentManager )
 {
  DeleteAccountDialog dialog = new DeleteAccountDialog();
  Bundle arguments = DeleteAccountDialog.getStartArguments(deleteAccountListener);
  dialog.setArguments(arguments);
  // The delete-account dialog is shown under the constant DeleteAccountDialog defines as
  // CONFIRMATION_DIALOG_TAG.
  dialog.show(fragmentManager, DeleteAccountDialog.CONFIRMATION_DIALOG_TAG);
 }

}
