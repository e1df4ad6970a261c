/*
 * Binds DrawerManager's views and click handlers using ButterKnife's Finder. It looks up each
 * drawer row by id, assigns the three views DrawerManager keeps as fields, and attaches listeners
 * that forward clicks to the matching handler method. findRequiredView fails when an id is
 * missing, and its description string names the field or method that needed the view. reset clears
 * only the assigned fields, leaving the listeners on the views.
 */
package com.alrenix.taxi.core.navigation.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;

public class DrawerManager$$ViewInjector
{
 public static void inject( ButterKnife.Finder finder, final DrawerManager target, Object source )
 {
  View view;
  view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout_dl'");
  // Throws ClassCastException if the view with this id is not a DrawerLayout.
  target.drawerLayout_dl = (DrawerLayout)view;
  view = finder.findRequiredView(source, R.id.map_item_ll, "field 'map_item_ll' and method 'onMapDrawerClick'");
  target.map_item_ll = view;
  // Each listener captures the final target, so a click calls the handler on the DrawerManager
  // that was injected.
  view.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick( View p0 )
   {
    target.onMapDrawerClick(p0);
   }
  });
  view = finder.findRequiredView(source, R.id.booking_item_ll, "field 'booking_item_ll' and method 'onBookingDrawerClick'");
  target.booking_item_ll = view;
  view.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick( View p0 )
   {
    target.onBookingDrawerClick(p0);
   }
  });
  // The profile, bookings, favourites and info rows get only a listener; DrawerManager keeps no
  // field for them.
  view = finder.findRequiredView(source, R.id.profile_item_ll, "method 'onProfileDrawerClick'");
  view.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick( View p0 )
   {
    target.onProfileDrawerClick(p0);
   }
  });
  view = finder.findRequiredView(source, R.id.bookings_item_ll, "method 'onBookingsDrawerClick'");
  view.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick( View p0 )
   {
    target.onBookingsDrawerClick(p0);
   }
  });
  view = finder.findRequiredView(source, R.id.favourites_item_ll, "method 'onFavouriteDrawerClick'");
  view.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick( View p0 )
   {
    target.onFavouriteDrawerClick(p0);
   }
  });
  view = finder.findRequiredView(source, R.id.info_item_ll, "method 'onInfoDrawerClick'");
  view.setOnClickListener(new View.OnClickListener()
  {
   @Override
   public void onClick( View p0 )
   {
    target.onInfoDrawerClick(p0);
   }
  });
 }

 public static void reset( DrawerManager target )
 {
  // Only the three assigned fields are nulled, matching what inject stores.
  target.drawerLayout_dl = null;
  target.map_item_ll = null;
  target.booking_item_ll = null;
 }
}
