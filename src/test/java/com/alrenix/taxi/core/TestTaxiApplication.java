package com.alrenix.taxi.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.alrenix.taxi.core.spice.CachedSpiceService;
import com.alrenix.taxi.core.spice.OfflineSpiceService;
import com.alrenix.taxi.core.spice.UncachedParallelSpiceService;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.UncachedSpiceService;

import org.robolectric.Robolectric;

/**
 * The host's part in tests (Robolectric picks it by name for TaxiApplication): Robolectric binds no
 * Service by itself, so each SpiceService of the manifest is created here and its real binder is
 * registered for the intent SpiceManager binds with.
 */
public class TestTaxiApplication extends TaxiApplication
{
 @Override
 public void onCreate()
 {
  super.onCreate();
  registerForBind(UncachedSpiceService.class);
  registerForBind(CachedSpiceService.class);
  registerForBind(OfflineSpiceService.class);
  registerForBind(UncachedParallelSpiceService.class);
 }

 private void registerForBind( Class<? extends SpiceService> serviceClass )
 {
  SpiceService service = Robolectric.setupService(serviceClass);
  Intent intent = new Intent(this, serviceClass);
  shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, serviceClass),
    service.onBind(intent));
 }
}
