/*
 * Hosts every screen in R.id.content_frame under a toolbar and leaves the drawer's setup, toggle
 * and item opening to DrawerManager. onCreate builds the DrawerManager, which the later lifecycle,
 * menu and back callbacks all use. On a first start the screen for the stored booking mode opens.
 * Other screens open over the current one on the back stack, or replace the whole stack through
 * openFragmentWithBundlePopBackStack.
 */
package com.alrenix.taxi.core;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.navigation.drawer.DrawerManager;
import com.alrenix.taxi.preferences.BookingMode;
import com.alrenix.taxi.preferences.TaxiSharedPreferences;

/**
 * The app's one screen host: a toolbar, the navigation drawer and a content frame in which the
 * screens (fragments) are opened.
 */
public class MainActivity extends AppCompatActivity implements IOpenFragment
{
 /**
  * Only read in onCreate, for the booking mode whose screen opens on a first start.
  */
 private final TaxiSharedPreferences taxiSharedPreferences = new TaxiSharedPreferences();

 private DrawerManager drawerManager;

 @Override
 protected void onCreate( Bundle savedInstanceState )
 {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_main);

  Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
  setSupportActionBar(toolbar);

  // The DrawerManager must exist before onPostCreate, onConfigurationChanged,
  // onOptionsItemSelected and onBackPressed, which all use it without a null check.
  drawerManager = new DrawerManager(this);
  drawerManager.onCreate(toolbar);
  drawerManager.enableHomeDrawerButton(true);

  // A recreated activity gets its screens back from the fragment manager.
  if( savedInstanceState == null )
   drawerManager.openItem(taxiSharedPreferences.getBookingMode(), null);
 }

 @Override
 protected void onPostCreate( Bundle savedInstanceState )
 {
  super.onPostCreate(savedInstanceState);
  drawerManager.onPostCreate();
 }

 @Override
 public void onConfigurationChanged( Configuration newConfig )
 {
  super.onConfigurationChanged(newConfig);
  drawerManager.onConfigurationChanged(newConfig);
 }

 @Override
 public boolean onOptionsItemSelected( MenuItem item )
 {
  // The drawer gets the first chance at the item, and the default handling runs only when the
  // drawer does not take it.
  return drawerManager.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
 }

 @Override
 public void onBackPressed()
 {
  // An open drawer is closed first, and only with the drawer closed does back pop a screen or
  // leave the activity.
  if( drawerManager.isDrawerOpened() )
   drawerManager.closeDrawer();
  else
   super.onBackPressed();
 }

 /**
  * Opens a screen over the current one; back returns to it.
  */
 public void openFragment( Fragment fragment, String tag )
 {
  // The tag names both the fragment and its back stack entry.
  getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).addToBackStack(tag).commit();
 }

 @Override
 public void openFragmentWithBundle( Fragment fragment, Bundle bundle, String tag )
 {
  if( bundle != null )
   fragment.setArguments(bundle);
  openFragment(fragment, tag);
 }

 /**
  * Empties the back stack first, so the screen becomes the bottom one.
  */
 public void openFragmentWithBundlePopBackStack( Fragment fragment, Bundle bundle, String tag )
 {
  if( bundle != null )
   fragment.setArguments(bundle);
  // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The replace after it is not added
  // to the back stack, so back from this screen leaves the activity.
  getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).commit();
 }

 public void openDrawerItemByBookingType( BookingMode bookingMode, Bundle bundle )
 {
  drawerManager.openItem(bookingMode, bundle);
 }

 public void hideSoftwareKeyboard()
 {
  View focused = getCurrentFocus();
  // With no focused view there is no window token to hide the keyboard from, so nothing is done.
  if( focused != null )
  {
   InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
   inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
  }
 }
}
