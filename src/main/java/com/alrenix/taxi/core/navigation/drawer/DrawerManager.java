/*
 * Manages the main activity's navigation drawer. onCreate injects the drawer views, builds a
 * toggle tied to the toolbar, and shows the map entry only in simplified mode. Each row's handler
 * opens its fragment in the host activity, then highlights that row, closes the drawer, hides the
 * keyboard and shows the action bar. The toggle exists only after onCreate, so
 * onOptionsItemSelected, onConfigurationChanged and onPostCreate must be called after it. openItem
 * lets the host open the map or booking screen with a Bundle, chosen by booking mode.
 */
package com.alrenix.taxi.core.navigation.drawer;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.fragment.BookingFragment;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.core.configuration.AppConfigurationManager;
import com.alrenix.taxi.favourite.fragment.FavouriteListFragment;
import com.alrenix.taxi.history.fragment.BookingListFragment;
import com.alrenix.taxi.info.InfoFragment;
import com.alrenix.taxi.preferences.BookingMode;
import com.alrenix.taxi.profile.fragment.ProfileFragment;
import com.alrenix.taxi.search.fragment.SearchMapFragment;

public class DrawerManager
{
 /**
  * Protected so the generated injector in this package can assign the injected views directly.
  */
 protected DrawerLayout drawerLayout_dl;

 protected View map_item_ll;

 protected View booking_item_ll;

 /**
  * The row currently highlighted; null until the first selection.
  */
 private View selectedView;

 private Toolbar toolbar;

 private ActionBarDrawerToggle drawerToggle;

 /**
  * Used for both injection and fragment navigation, so the views and handlers belong to this
  * activity.
  */
 private final MainActivity hostActivity;

 public DrawerManager( MainActivity activity )
 {
  hostActivity = activity;
 }

 public void onCreate( Toolbar toolbar )
 {
  // Must run first, because initDrawerLayout and configureDrawerItems dereference the injected
  // views.
  ButterKnife.inject(this, hostActivity);

  // Stored before initDrawerLayout, which hands it to the toggle.
  this.toolbar = toolbar;

  initDrawerLayout();

  configureDrawerItems();

 }

 public void configureDrawerItems()
 {
  AppConfigurationManager.configureSimplifyMenuItem(hostActivity, map_item_ll);
 }

 public void enableHomeDrawerButton( boolean enabled )
 {
  hostActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
  hostActivity.getSupportActionBar().setHomeButtonEnabled(enabled);
 }

 public boolean onOptionsItemSelected( MenuItem item )
 {
  // Returns true when the toggle consumed the item, such as the home button that opens or closes
  // the drawer.
  return drawerToggle.onOptionsItemSelected(item);
 }

 public void onConfigurationChanged( Configuration newConfig )
 {
  drawerToggle.onConfigurationChanged(newConfig);
 }

 public void openDrawer()
 {
  drawerLayout_dl.openDrawer(Gravity.LEFT);
 }

 public void closeDrawer()
 {
  drawerLayout_dl.closeDrawer(Gravity.LEFT);
 }

 public boolean isDrawerOpened()
 {
  return drawerLayout_dl.isDrawerOpen(Gravity.LEFT);
 }

 public void onPostCreate()
 {
  // Sync the toggle state after onRestoreInstanceState has
  // occurred.
  drawerToggle.syncState();
 }

 private void initDrawerLayout()
 {
  // Think to pass the support toolbar version of toolbar!!!
  drawerLayout_dl.setScrimColor(hostActivity.getResources().getColor(android.R.color.transparent));
  drawerToggle = new ContentSlidingDrawerToggle(hostActivity, drawerLayout_dl, toolbar, R.string.drawer_open,
    R.string.drawer_close);

  // Registering the toggle as the listener is what routes open and close events to
  // ContentSlidingDrawerToggle.
  drawerLayout_dl.setDrawerListener(drawerToggle);

  drawerLayout_dl.setFocusable(true);
 }

 private class ContentSlidingDrawerToggle extends ActionBarDrawerToggle
 {
  public ContentSlidingDrawerToggle( Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
    int openDrawerContentDescRes, int closeDrawerContentDescRes )
  {
   super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
  }

  @Override
  public void onDrawerClosed( View drawerView )
  {
   super.onDrawerClosed(drawerView);
   // Rebuilds the options menu and resyncs the indicator each time the drawer closes.
   hostActivity.supportInvalidateOptionsMenu();
   syncState();
  }

  @Override
  public void onDrawerOpened( View drawerView )
  {
   super.onDrawerOpened(drawerView);
   // Hides the keyboard as the drawer opens, then refreshes the menu and indicator as on close.
   hostActivity.hideSoftwareKeyboard();
   hostActivity.supportInvalidateOptionsMenu();
   syncState();
  }
 }

 @OnClick( R.id.booking_item_ll )
 protected void onBookingDrawerClick( View view )
 {
  openBookingItem(view, null);
 }

 private void openBookingItem( View view, Bundle bundle )
 {
  // The booking and map rows use the host's back-stack-popping open with an optional Bundle; the
  // other rows use plain openFragment.
  hostActivity.openFragmentWithBundlePopBackStack(new BookingFragment(), bundle, BookingFragment.BOOKING_TAG);
  afterSelectMenuItemOperation(view);
 }

 @OnClick( R.id.map_item_ll )
 protected void onMapDrawerClick( View view )
 {
  openMapItem(view, null);
 }

 private void openMapItem( View view, Bundle bundle )
 {
  hostActivity.openFragmentWithBundlePopBackStack(new SearchMapFragment(), bundle, SearchMapFragment.SEARCH_MAP_TAG);
  afterSelectMenuItemOperation(view);
 }

 @OnClick( R.id.profile_item_ll )
 protected void onProfileDrawerClick( View view )
 {
  hostActivity.openFragment(new ProfileFragment(), ProfileFragment.PROFILE_TAG);
  afterSelectMenuItemOperation(view);
 }

 @OnClick( R.id.bookings_item_ll )
 protected void onBookingsDrawerClick( View view )
 {
  hostActivity.openFragment(new BookingListFragment(), BookingListFragment.BOOKING_LIST_TAG);

  afterSelectMenuItemOperation(view);
 }

 @OnClick( R.id.favourites_item_ll )
 protected void onFavouriteDrawerClick( View view )
 {
  hostActivity.openFragment(new FavouriteListFragment(), FavouriteListFragment.FAVOURITE_LIST_TAG);

  afterSelectMenuItemOperation(view);
 }

 @OnClick( R.id.info_item_ll )
 protected void onInfoDrawerClick( View view )
 {
  hostActivity.openFragment(new InfoFragment(), InfoFragment.INFO_TAG);

  afterSelectMenuItemOperation(view);
 }

 private void afterSelectMenuItemOperation( View view )
 {
  // The row is highlighted before the drawer closes, so the state is already right the next time
  // the drawer opens.
  selectItem(view);

  closeDrawer();

  hostActivity.hideSoftwareKeyboard();

  // Performs an unconditional showing of this action bar
  hostActivity.getSupportActionBar().show();
 }

 private void selectItem( View view )
 {
  // Resets the previous row so that at most one row is highlighted at a time.
  if( selectedView != null )
   selectedView.setBackgroundResource(R.color.transparent);

  selectedView = view;

  selectedView.setBackgroundResource(R.color.drawer_item_selected);
 }

 public void openItem( BookingMode bookingMode, Bundle bundle )
 {
  // Example: SIMPLIFIED opens the map screen on map_item_ll with the bundle, and DETAILED or any
  // other mode opens booking. A null bookingMode throws NullPointerException here.
  if( bookingMode.equals(BookingMode.SIMPLIFIED) )
   openMapItem(map_item_ll, bundle);
  else
   openBookingItem(booking_item_ll, bundle);
 }
}
