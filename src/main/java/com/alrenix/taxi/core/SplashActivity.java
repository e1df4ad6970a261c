/*
 * Shows a splash layout and, when no app version has been stored yet, migrates profile preferences
 * and the database once. It then records the current version name. After a configured delay it
 * opens MainActivity and finishes. The redirect is posted on every resume and removed on pause,
 * and back presses are ignored so the splash cannot be left early.
 */
package com.alrenix.taxi.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alrenix.taxi.OldAppTransition.UpdateTransition;
import com.alrenix.taxi.R;
import com.alrenix.taxi.preferences.TaxiSharedPreferences;

public class SplashActivity extends Activity
{
 private final TaxiSharedPreferences taxiSharedPreferences = new TaxiSharedPreferences();
 private final Handler handler = new Handler();

 @Override
 protected void onCreate( Bundle savedInstanceState )
 {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_splash);
  manageAppUpdate();
 }

 private void manageAppUpdate()
 {
  // Lookup current version
  String currentApplicationVersion = "UNKNOWN";
  try
  {
   // If this lookup fails, the literal UNKNOWN is saved below. It is non-empty, so the migration
   // is still treated as done.
   currentApplicationVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
  }
  catch( PackageManager.NameNotFoundException e )
  {
   Log.w("VERSION", "Could not lookup current application version", e);
  }

  // If no version saved => upgrade
  if( TextUtils.isEmpty(taxiSharedPreferences.getAppVersion()) )
  {
   UpdateTransition.updateProfile(PreferenceManager.getDefaultSharedPreferences(this));
   UpdateTransition.updateDatabase(this);
  }
  // Saved after the check, so the migration runs only while the stored version is empty, which in
  // practice means the first launch.
  taxiSharedPreferences.setAppVersion(currentApplicationVersion);
 }

 @Override
 protected void onResume()
 {
  super.onResume();
  // Each time the activity resumes, MainActivity opens after splash_timeout milliseconds and the
  // splash screen closes; onPause cancels a redirect still waiting.
  handler.postDelayed(new Runnable()
  {
   @Override
   public void run()
   {
    Intent i = new Intent(SplashActivity.this, MainActivity.class);
    startActivity(i);
    finish();
   }
  }, getResources().getInteger(R.integer.splash_timeout));
 }

 @Override
 protected void onPause()
 {
  super.onPause();
  // A null token removes every pending callback on this handler, so a paused splash never starts
  // MainActivity.
  handler.removeCallbacksAndMessages(null);
 }

 /**
  * Empty body swallows the back press.
  */
 @Override
 public void onBackPressed()
 {
 }

}
