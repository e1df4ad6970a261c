/*
 * Binds the profile screen's views from a layout root to fields of ProfileFragment and routes
 * switch and click events to the fragment's handler methods; reset drops those field references
 * again. inject looks up each view by resource id through the Finder and casts it to the field's
 * declared type. For the two switches, the account button and the footer, it also attaches
 * listeners that call back into the target. inject must run before any bound field is read, and
 * reset belongs after the view hierarchy is gone.
 */
package com.alrenix.taxi.profile.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;

public class ProfileFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it, and each listener keeps a
   * reference to the fragment for as long as its view lives.
   */
  public static void inject(ButterKnife.Finder finder, final com.alrenix.taxi.profile.fragment.ProfileFragment target, Object source) {
    View view;
    // The description string only serves the error the Finder raises when a required id is absent
    // from the layout, so a missing view fails here rather than as a later null field.
    view = finder.findRequiredView(source, R.id.progress_pb, "field 'progressBarPb'");
    target.progressBarPb = (fr.castorflex.android.smoothprogressbar.SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.profile_name_pet, "field 'name_pet'");
    target.name_pet = (com.alrenix.taxi.profile.ui.ProfileEditText) view;
    view = finder.findRequiredView(source, R.id.profile_phone_pet, "field 'phone_pet'");
    target.phone_pet = (com.alrenix.taxi.profile.ui.ProfileEditText) view;
    view = finder.findRequiredView(source, R.id.profile_email_pet, "field 'email_pet'");
    target.email_pet = (com.alrenix.taxi.profile.ui.ProfileEditText) view;
    view = finder.findRequiredView(source, R.id.profile_booking_toggle_s, "field 'booking_switch_s' and method 'bookingSwitchToggled'");
    target.booking_switch_s = (android.widget.Switch) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.bookingSwitchToggled(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_callback_bdv, "field 'callback_bdv'");
    target.callback_bdv = (com.alrenix.taxi.core.ui.BookingDetailView) view;
    view = finder.findRequiredView(source, R.id.booking_type_icon_iv, "field 'booking_type_icon'");
    target.booking_type_icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.location_selector_toggle_s, "field 'location_selector_switch_s' and method 'locationSelectorSwitchToggled'");
    target.location_selector_switch_s = (android.widget.Switch) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.locationSelectorSwitchToggled(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.booking_switch_frame_rl, "field 'booking_switch_frame_rl'");
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.booking_switch_frame_rl = view;
    view = finder.findRequiredView(source, R.id.account_button, "field 'account_btn' and method 'onAccountButtonClick'");
    target.account_btn = (com.alrenix.taxi.profile.ui.ProfileViewButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onAccountButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.account_separator_bs, "field 'account_separator_bs'");
    target.account_separator_bs = (com.alrenix.taxi.core.ui.BookingSeparator) view;
    // The footer gets a click handler but no field, which is why reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.footer_rl, "method 'onFooterClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFooterClick();
        }
      });
  }

  /**
   * Nulls every bound field so the fragment no longer points at views from a destroyed hierarchy;
   * the listeners stay attached to the views themselves.
   */
  public static void reset(com.alrenix.taxi.profile.fragment.ProfileFragment target) {
    target.progressBarPb = null;
    target.name_pet = null;
    target.phone_pet = null;
    target.email_pet = null;
    target.booking_switch_s = null;
    target.callback_bdv = null;
    target.booking_type_icon = null;
    target.location_selector_switch_s = null;
    target.booking_switch_frame_rl = null;
    target.account_btn = null;
    target.account_separator_bs = null;
  }
}
