/*
 * A labelled row with an icon, a separator and account-name text that acts as a button.
 * Construction inflates the layout and lets ButterKnife fill the four view fields. When an
 * AttributeSet is given, it then applies the label, icon and separator attributes read from the
 * ProfileEditText styleable.
 */
package com.alrenix.taxi.profile.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;

public class ProfileViewButton extends RelativeLayout {
    protected TextView label;
    protected ImageView icon_iv;
    protected View separator_v;
    protected TextView accountNameTv;

    public TextView getAccountNameTv() {
        return accountNameTv;
    }

    /**
     * Only replaces the stored reference: the given TextView is not added to the layout, and the
     * injected one stays on screen.
     */
    public void setAccountNameTv(TextView accountNameTv) {
        this.accountNameTv = accountNameTv;
    }

    public ProfileViewButton(Context context) {
        super(context);
        init(context);
    }

    public ProfileViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Attributes are read after init because they are written into the injected views.
        assignAttrs(context, attrs);
    }

    public ProfileViewButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        assignAttrs(context, attrs);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_profile_button, this);
        ButterKnife.inject(this);
    }

    private void assignAttrs(Context context, AttributeSet attributeSet) {
        int separatorVisibility;
        Drawable obtainedDrawable;
        // Uses the ProfileEditText styleable: its label, icon and separator attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ProfileEditText);
        label.setText(typedArray.getString(R.styleable.ProfileEditText_profileLabel));
        obtainedDrawable = typedArray.getDrawable(R.styleable.ProfileEditText_profileIcon);

        // Without a profileIcon attribute, the icon keeps whatever the layout gives it.
        if (obtainedDrawable != null) {
            icon_iv.setImageDrawable(obtainedDrawable);
        }

        // The separator is hidden only when hideSeparator is true.
        separatorVisibility = typedArray.getBoolean(R.styleable.ProfileEditText_hideSeparator, false) ? GONE : VISIBLE;
        // separatorColor falls back to the detailed_view_separator colour resource.
        separator_v.setBackgroundColor(typedArray.getColor(R.styleable.ProfileEditText_separatorColor,
                                                           getResources().getColor(R.color.detailed_view_separator)));
        separator_v.setVisibility(separatorVisibility);

        typedArray.recycle();
    }
}
