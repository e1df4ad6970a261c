/*
 * Checks which screen MainActivity shows first in each booking mode, and that each drawer item
 * puts its own screen in the content frame. shown idles the main looper first, so a fragment
 * transaction committed by a click has run before the frame is read.
 */
package com.alrenix.taxi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.fragment.BookingFragment;
import com.alrenix.taxi.favourite.fragment.FavouriteListFragment;
import com.alrenix.taxi.history.fragment.BookingListFragment;
import com.alrenix.taxi.info.InfoFragment;
import com.alrenix.taxi.preferences.BookingMode;
import com.alrenix.taxi.preferences.TaxiSharedPreferences;
import com.alrenix.taxi.profile.fragment.ProfileFragment;
import com.alrenix.taxi.search.fragment.SearchMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taxiservice.TaxiServiceReplacement;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest
{
 private static Fragment shown( MainActivity activity )
 {
  shadowOf(Looper.getMainLooper()).idle();
  return activity.getFragmentManager().findFragmentById(R.id.content_frame);
 }

 @Test
 public void drawerOpensEachScreen()
 {
  TaxiServiceReplacement.startDefault();
  MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  // The shipped configuration is the simplified one: the map comes first and has its drawer item.
  assertTrue(shown(activity) instanceof SearchMapFragment);
  assertEquals(View.VISIBLE, activity.findViewById(R.id.map_item_ll).getVisibility());

  // items and screens are parallel arrays: clicking the item at position i must show the class at
  // position i. Ending on the map item checks the way back to the first screen.
  int[] items = { R.id.booking_item_ll, R.id.profile_item_ll, R.id.bookings_item_ll, R.id.favourites_item_ll,
    R.id.info_item_ll, R.id.map_item_ll };
  Class<?>[] screens = { BookingFragment.class, ProfileFragment.class, BookingListFragment.class,
    FavouriteListFragment.class, InfoFragment.class, SearchMapFragment.class };
  for( int i = 0; i < items.length; i++ )
  {
   activity.findViewById(items[i]).performClick();
   assertEquals(screens[i], shown(activity).getClass());
  }
 }

 @Test
 public void detailedModeStartsOnTheBookingForm()
 {
  // The mode is saved before the activity is built, because the first screen is chosen when the
  // activity is created.
  new TaxiSharedPreferences().setBookingMode(BookingMode.DETAILED);
  MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  assertTrue(shown(activity) instanceof BookingFragment);
 }
}
