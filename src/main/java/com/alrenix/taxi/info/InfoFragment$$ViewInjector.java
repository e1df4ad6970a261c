/*
 * Binds InfoFragment's layout views to its fields and attaches click listeners that forward to the
 * fragment's handler methods. reset clears those field references. Each lookup goes through
 * findRequiredView, and its description string names the field or method to report if the id is
 * absent. The phone and mail contact buttons get only a listener, with no field, so reset has
 * nothing to clear for them.
 */
package com.alrenix.taxi.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

public class InfoFragment$$ViewInjector {
  /**
   * source is the inflated layout root; InfoFragment calls this from onCreateView after inflating,
   * so every id must exist in fragment_info.
   */
  public static void inject(ButterKnife.Finder finder, final com.alrenix.taxi.info.InfoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.contactFaq_btn, "field 'contactFaqBtn' and method 'onFaqClick'");
    target.contactFaqBtn = (FloatingActionButton) view;
    // The listener ignores the clicked view and captures target, so the fragment stays reachable
    // for as long as the button holds this listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onFaqClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.shareFacebook_btn, "field 'shareFacebookBtn' and method 'onShareFacebookClick'");
    target.shareFacebookBtn = (FloatingActionButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareFacebookClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.shareTwitter_btn, "field 'shareTwitterBtn' and method 'onShareTwitterClick'");
    target.shareTwitterBtn = (FloatingActionButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareTwitterClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.shareEmail_btn, "field 'shareEmailBtn' and method 'onShareEmailClick'");
    target.shareEmailBtn = (FloatingActionButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareEmailClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.logo_iv, "field 'logoIV'");
    target.logoIV = (ImageView) view;
    // There is no field for this button, only a click handler, which is why reset does not mention
    // it.
    view = finder.findRequiredView(source, R.id.contactPhoneButton_btn, "method 'onPhoneClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onPhoneClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.contactMailButton_btn, "method 'onMailClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onMailClick();
        }
      }
    );
  }

  /**
   * Only the field references are nulled; the listeners set in inject stay on the views.
   */
  public static void reset(com.alrenix.taxi.info.InfoFragment target) {
    target.versionTv = null;
    target.contactFaqBtn = null;
    target.shareFacebookBtn = null;
    target.shareTwitterBtn = null;
    target.shareEmailBtn = null;
    target.logoIV = null;
  }
}
