/*
 * Binds ProfileViewButton's view fields to children found by ID in source, and reset() sets them
 * all back to null. Each lookup is required, and the quoted field description names the field when
 * the view cannot be found.
 */
package com.alrenix.taxi.profile.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;

@SuppressWarnings("ConstantConditions")
public class ProfileViewButton$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ProfileViewButton target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.profile_item_label_tv, "field 'label'");
        target.label = (TextView) view;
        view = finder.findRequiredView(source, R.id.profile_item_icon_iv, "field 'icon_iv'");
        target.icon_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.profile_item_separator_v, "field 'separator_v'");
        // separator_v is a plain View, so it is assigned without a cast.
        target.separator_v = view;
        view = finder.findRequiredView(source, R.id.account_name_tv, "field 'accountNameTv'");
        target.accountNameTv = (TextView) view;
    }

    public static void reset(ProfileViewButton target) {
        target.label = null;
        target.icon_iv = null;
        target.separator_v = null;
        target.accountNameTv = null;
    }
}
