/*
 * Binds the booking screen's views from a layout source to the matching fields of a
 * BookingFragment and routes their clicks to the fragment's handler methods, while reset drops
 * those field references again. Each view is looked up by resource ID through the ButterKnife
 * finder. The description string passed with each ID names the field or method, so a failed lookup
 * says what it was for.
 */
package com.alrenix.taxi.booking.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.ui.BookingDetailView;
import com.alrenix.taxi.core.ui.BookingSeparator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class BookingFragment$$ViewInjector {
  /**
   * The source is the fragment's inflated root view (see ButterKnife.inject in onCreateView). Each
   * found view is cast to its field's declared type, so a layout element of a different class
   * fails with a ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final BookingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.when_bdv, "field 'whenBdv' and method 'onWhenClick'");
    target.whenBdv = (BookingDetailView) view;
    // The listener captures the final target, so every click calls the handler on the same
    // fragment instance; the clicked view argument is ignored.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onWhenClick();
      }
    });
    view = finder.findRequiredView(source, R.id.to_bdv, "field 'toBdv' and method 'onToClick'");
    target.toBdv = (BookingDetailView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onToClick();
      }
    });
    view = finder.findRequiredView(source, R.id.from_bdv, "field 'fromBdv' and method 'onFromClick'");
    target.fromBdv = (BookingDetailView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onFromClick();
      }
    });
    view = finder.findRequiredView(source, R.id.via_bdv, "field 'viaBdv' and method 'onViaClick'");
    target.viaBdv = (BookingDetailView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViaClick();
      }
    });
    // The notes, vehicle preference and payment views get fields only and no click listener; their
    // input comes back through the fragment's ItemSelectedListener instances.
    view = finder.findRequiredView(source, R.id.notes_bdv, "field 'notesBdv'");
    target.notesBdv = (BookingDetailView) view;
    view = finder.findRequiredView(source, R.id.vehicle_pref_bdv, "field 'vehiclePrefBdv'");
    target.vehiclePrefBdv = (BookingDetailView) view;
    view = finder.findRequiredView(source, R.id.payment_bdv, "field 'paymentBdv'");
    target.paymentBdv = (BookingDetailView) view;
    view = finder.findRequiredView(source, R.id.progress_pb, "field 'progressBarPb'");
    target.progressBarPb = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.progress_details_pb, "field 'progressDetailsPb'");
    target.progressDetailsPb = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.details_ll, "field 'detailsLl'");
    target.detailsLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.details_bs, "field 'detailsBs' and method 'onDetailsClick'");
    target.detailsBs = (BookingSeparator) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onDetailsClick();
      }
    });
    // The footer is bound for its click only and is never stored in a field, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.footer_rl, "method 'onFooterClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onFooterClick();
      }
    });
  }

  /**
   * Nulls the eleven fields that inject assigns. The click listeners stay attached to the views
   * themselves.
   */
  public static void reset(BookingFragment target) {
    target.whenBdv = null;
    target.toBdv = null;
    target.fromBdv = null;
    target.viaBdv = null;
    target.notesBdv = null;
    target.vehiclePrefBdv = null;
    target.paymentBdv = null;
    target.progressBarPb = null;
    target.progressDetailsPb = null;
    target.detailsLl = null;
    target.detailsBs = null;
  }
}
