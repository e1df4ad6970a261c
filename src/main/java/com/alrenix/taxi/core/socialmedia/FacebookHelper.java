package com.alrenix.taxi.core.socialmedia;

import android.app.FragmentManager;
import android.text.TextUtils;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.core.global.dialog.DialogFactory;
import com.alrenix.taxi.core.global.dialog.ShareDialog;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;

/**
 * Static helpers for sharing the app on Facebook.
 */
public class FacebookHelper
{
 /**
  * Facebook sharing is configured by the facebook_app_id resource: an empty id turns it off.
  */
 public static boolean isFbEnabled()
 {
  String appId = TaxiApplication.getContext().getString(R.string.facebook_app_id);
  return !TextUtils.isEmpty(appId);
 }

 /**
  * Asks for the message to post, unless a share dialog is already showing (a second login callback
  * must not stack another one).
  */
 public static void showShareDialogIfNeeded( ShareDialog.ShareDialogListener listener, FragmentManager fragmentManager )
 {
  // show() commits asynchronously: pending transactions are run so a dialog shown a moment ago is found.
  fragmentManager.executePendingTransactions();
  if( fragmentManager.findFragmentByTag(ShareDialog.SHARE_DIALOG_TAG) == null )
  {
   DialogFactory.showShareDialog(listener, fragmentManager);
  }
 }

 /**
  * Posts the message on the signed-in user's wall; the outcome goes to the listener.
  */
 public static void publishFeed( SimpleFacebook facebook, OnPublishListener listener, String message )
 {
  Feed feed = new Feed.Builder().setMessage(message).build();
  facebook.publish(feed, listener);
 }
}
