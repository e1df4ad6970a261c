package com.alrenix.taxi.core.socialmedia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alrenix.taxi.R;

import pl.fp.cmt.robosandwich.RoboSandwich;
import pl.fp.cmt.robosandwich.RoboSandwichStyle;

/**
 * Hands the app's share text to Twitter and closes: to the Twitter app when it is installed,
 * otherwise to Twitter's web page for a new tweet.
 */
public class TwitterActivity extends Activity
{
 public static final String TWITTER_PACKAGE = "com.twitter.android";

 /** Twitter's web form for a new tweet; the text goes in its "text" parameter. */
 public static final String TWEET_URL = "https://twitter.com/intent/tweet";

 @Override
 protected void onCreate( Bundle savedInstanceState )
 {
  super.onCreate(savedInstanceState);
  // Only a first start shares; a recreated activity is already on its way out.
  if( savedInstanceState == null )
  {
   shareOnTwitter(getString(R.string.twitter_share_text));
  }
  finish();
 }

 private void shareOnTwitter( String text )
 {
  Intent intent = new Intent(Intent.ACTION_SEND);
  intent.setType("text/plain");
  intent.putExtra(Intent.EXTRA_TEXT, text);
  intent.setPackage(TWITTER_PACKAGE);
  PackageManager packageManager = getPackageManager();
  if( intent.resolveActivity(packageManager) == null )
  {
   intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TWEET_URL).buildUpon().appendQueryParameter("text", text).build());
  }
  try
  {
   startActivity(intent);
  }
  catch( ActivityNotFoundException e )
  {
   Log.d("twitter", "nothing can open Twitter", e);
   RoboSandwich.makeText(getApplicationContext(), getString(R.string.twitter_unavailable), RoboSandwichStyle.NEGATIVE).show();
  }
 }
}
