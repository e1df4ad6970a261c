/*
 * A labelled text-input row: it inflates its layout, binds its child views through ButterKnife,
 * then applies the ProfileEditText XML attributes to them. An optional validator checks the text,
 * but only while validation is enabled. validate() toggles the error icon and records the message,
 * showErrorMessage() also sets the field's error popup and focus, and onTextEditType()
 * re-validates as the text changes. getState() and restoreState() carry the text and the last
 * error message through a Bundle, so both survive recreation.
 */
package com.alrenix.taxi.profile.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;
import com.alrenix.taxi.profile.validation.IInputValidator;

public class ProfileEditText extends RelativeLayout {

    /**
     * Every instance uses these same fixed keys, so each field's state needs its own Bundle, which
     * getState() provides.
     */
    private final String EDIT_PERSISTENCE_KEY = ProfileEditText.class.getName() + "_editText";
    private final String ERROR_PERSISTENCE_KEY = ProfileEditText.class.getName() + "error";

    protected TextView label;
    protected EditText edit_et;
    protected ImageView icon_iv;
    protected View separator_v;
    protected ImageView input_error_iv;

    private boolean validationEnabled = false;
    private IInputValidator validator;
    private String error;

    public ProfileEditText(Context context) {
        super(context);
        init(context);
    }

    public ProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before assignAttrs, because the attribute step writes into views that
        // exist only once they are inflated and injected.
        init(context);
        assignAttrs(context, attrs);
    }

    public ProfileEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        assignAttrs(context, attrs);
    }

    @Override
    public String toString() {
        return edit_et.getText().toString();
    }

    private void init(Context context) {
        inflate(context, R.layout.view_profile_text_edit, this);
        // Fills label, edit_et and the other view fields by ID from the children just inflated, so
        // it has to follow inflate.
        ButterKnife.inject(this);
    }

    private void assignAttrs(Context context, AttributeSet attributeSet) {
        int separatorVisibility;
        Drawable obtainedDrawable;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ProfileEditText);
        label.setText(typedArray.getString(R.styleable.ProfileEditText_profileLabel));
        edit_et.setHint(typedArray.getString(R.styleable.ProfileEditText_profileHint));
        obtainedDrawable = typedArray.getDrawable(R.styleable.ProfileEditText_profileIcon);

        if (obtainedDrawable != null) {
            icon_iv.setImageDrawable(obtainedDrawable);
        }

        // The separator is hidden only when hideSeparator is true. With no value it stays visible.
        separatorVisibility = typedArray.getBoolean(R.styleable.ProfileEditText_hideSeparator, false) ? GONE : VISIBLE;
        separator_v.setBackgroundColor(typedArray.getColor(R.styleable.ProfileEditText_separatorColor,
                getResources().getColor(R.color.detailed_view_separator)));
        separator_v.setVisibility(separatorVisibility);

        // With no profileInputType attribute, the input type falls back to TYPE_NULL.
        edit_et.setInputType(typedArray.getInt(R.styleable.ProfileEditText_profileInputType, InputType.TYPE_NULL));
        // A null family gives the default typeface in the requested style, which is NORMAL when
        // the attribute is absent.
        edit_et.setTypeface(Typeface.create((Typeface) null, typedArray.getInt(R.styleable.ProfileEditText_profileTextStyle, Typeface.NORMAL)));
        typedArray.recycle();
    }

    public EditText getEditText() {
        return edit_et;
    }

    public void setContent(String content) {
        edit_et.setText(content);
    }

    public void setValidationEnabled(boolean enabled) {
        this.validationEnabled = enabled;
    }

    public void setValidator(IInputValidator validator) {
        this.validator = validator;
    }

    public boolean validate() {
        // Disabled validation or a missing validator counts as valid and leaves the icon and the
        // stored error untouched.
        if (validationEnabled == false || validator == null) {
            return true;
        }

        String inputValue = edit_et.getText().toString();
        boolean validated = validator.validate(inputValue);
        input_error_iv.setVisibility(validated ? GONE : VISIBLE);
        // The message is kept for getState(), and a pass clears it to null.
        error = validated ? null : validator.getErrorMessage(getContext());
        return validated;
    }

    protected void showErrorMessage() {
        // validate() runs first so the icon and the stored error match the popup; a failure also
        // moves focus to the field.
        if (validate() == false) {
            edit_et.setError(validator.getErrorMessage(ProfileEditText.this.getContext()), null);
            edit_et.requestFocus();
        } else {
            edit_et.setError(null, null);
        }
    }

    protected void hideErrorMessageOnFocusGone(boolean hasFocus) {
        if (!hasFocus) {
            edit_et.setError(null, null);
        }
    }

    protected void onTextEditType(CharSequence s, int start, int before, int count) {
        // Skips changes where the removed and inserted lengths are equal, for example before=1 and
        // count=1 when one character replaces another, or 0 and 0. Typing one character (before=0,
        // count=1) clears the popup and re-validates.
        if (!((before == 0 && count == 0) || before == count)) {
            edit_et.setError(null, null);
            validate();
        }
    }

    public Bundle getState() {
        final Bundle state = new Bundle();
        state.putString(EDIT_PERSISTENCE_KEY, edit_et.getText().toString());
        state.putString(ERROR_PERSISTENCE_KEY, error);
        return state;
    }

    public void restoreState(final Bundle previousState) {
        // Expects a non-null Bundle such as one from getState(); absent keys give empty text and
        // no error, which also hides the icon.
        edit_et.setText(previousState.getString(EDIT_PERSISTENCE_KEY, ""));

        this.error = previousState.getString(ERROR_PERSISTENCE_KEY, null);
        edit_et.setError(error, null);
        input_error_iv.setVisibility(error == null ? GONE : VISIBLE);
    }
}
