package com.alrenix.taxi.history.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;

import de.timroes.android.listview.EnhancedListView;

/**
 * Binds layout views to BookingListFragment's fields by id and wires the row tap. Every view
 * listed is required, and ButterKnife fails the inject when one is missing from the layout.
 */
public class BookingListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookingListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bookings_elv, "field 'bookings_elv' and method 'onBookingClick'");
    target.bookings_elv = (EnhancedListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onBookingClick(p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.swipe_srl, "field 'swipe_srl'");
    target.swipe_srl = (SwipeRefreshLayout) view;
  }

  /**
   * Nulls the bound fields so the fragment holds no views after its view is gone.
   */
  public static void reset(BookingListFragment target) {
    target.bookings_elv = null;
    target.swipe_srl = null;
  }
}
