package com.alrenix.taxi.core;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the classes that have no other (preferences, database,
 * validators, messages).
 */
public class TaxiApplication extends Application
{
 private static Context context;

 @Override
 public void onCreate()
 {
  super.onCreate();
  context = getApplicationContext();
 }

 public static Context getContext()
 {
  return context;
 }
}
