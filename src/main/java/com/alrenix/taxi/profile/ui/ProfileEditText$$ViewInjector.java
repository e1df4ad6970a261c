/*
 * Connects a ProfileEditText to its layout's views through ButterKnife's Finder. inject looks up
 * each id in source, casts the view into the matching field of target, and attaches listeners that
 * forward events to target's handlers. reset nulls the fields again. Fields and handlers are only
 * usable after inject has run. The listeners hold target, so they keep calling it after reset.
 */
package com.alrenix.taxi.profile.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;

/**
 * Suppresses null-dereference warnings on the views returned by findRequiredView.
 */
@SuppressWarnings("ConstantConditions")
public class ProfileEditText$$ViewInjector {
    /**
     * Binds the five views of view_profile_text_edit onto target's fields and wires the edit
     * field's text and focus changes and the error icon's click to target's handlers.
     */
    public static void inject(ButterKnife.Finder finder, final ProfileEditText target, Object source) {
        View view;
        // findRequiredView fails when the id is absent. The description string names the field and
        // methods in that error.
        view = finder.findRequiredView(source, R.id.profile_edit_label_tv, "field 'label'");
        target.label = (TextView) view;
        // The edit field is the one view that gets both a field and two listeners.
        view = finder.findRequiredView(source, R.id.profile_edit_et, "field 'edit_et', method 'onTextEditType', and method 'hideErrorMessageOnFocusGone'");
        target.edit_et = (EditText) view;
        ((TextView) view).addTextChangedListener(
            new TextWatcher() {
                // Only onTextChanged is forwarded, with the text, the start, the replaced length
                // and the new length.
                @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                    target.onTextEditType(p0, p1, p2, p3);
                }

                @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
                }

                @Override public void afterTextChanged(Editable p0) {
                }
            });
        view.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View p0, boolean p1) {
                    // p1 is true when the field gains focus. The target's handler decides what to
                    // do for each case.
                    target.hideErrorMessageOnFocusGone(p1);
                }
            });
        // The icon and the separator are only bound to fields and get no listeners.
        view = finder.findRequiredView(source, R.id.profile_edit_icon_iv, "field 'icon_iv'");
        target.icon_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.profile_edit_separator_v, "field 'separator_v'");
        target.separator_v = view;
        view = finder.findRequiredView(source, R.id.profile_edit_input_error_iv, "field 'input_error_iv' and method 'showErrorMessage'");
        target.input_error_iv = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(View p0) {
                    // A tap on the error icon asks the target to show its current error message.
                    target.showErrorMessage();
                }
            });
    }

    /**
     * Clears every bound field; the listeners stay on the views.
     */
    public static void reset(ProfileEditText target) {
        // Only the fields are cleared. The views keep their listeners, which still refer to
        // target.
        target.label = null;
        target.edit_et = null;
        target.icon_iv = null;
        target.separator_v = null;
        target.input_error_iv = null;
    }
}
