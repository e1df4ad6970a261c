package com.alrenix.taxi.core.socialmedia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alrenix.taxi.R;

/**
 * Hands the app's share text to Twitter's page for a new tweet and closes. The link opens the
 * Twitter app where it is installed, a browser otherwise.
 */
public class TwitterActivity extends Activity
{
 /** Twitter's web form for a new tweet; the text goes in its "text" parameter. */
 private static final String TWEET_URL = "https://twitter.com/intent/tweet";

 @Override
 protected void onCreate( Bundle savedInstanceState )
 {
  super.onCreate(savedInstanceState);
  Uri tweet = Uri.parse(TWEET_URL).buildUpon().appendQueryParameter("text", getString(R.string.twitter_share_text)).build();
  startActivity(new Intent(Intent.ACTION_VIEW, tweet));
  finish();
 }
}
