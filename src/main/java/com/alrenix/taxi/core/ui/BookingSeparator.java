package com.alrenix.taxi.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrenix.taxi.R;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;
import org.robobinding.viewattribute.property.PropertyViewAttribute;

/**
 * A section header: a label and an optional action button (for example the arrow that expands
 * the booking details). A tap on the button counts as a tap on the whole header.
 */
public class BookingSeparator extends LinearLayout {

    private TextView labelTv;

    private ImageButton actionIb;

    public BookingSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_booking_separator, this);
        labelTv = (TextView) findViewById(R.id.bs_label_tv);
        actionIb = (ImageButton) findViewById(R.id.bs_action_ib);

        Drawable icon = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BookingSeparator);
            labelTv.setText(typedArray.getString(R.styleable.BookingSeparator_bsLabel));
            icon = typedArray.getDrawable(R.styleable.BookingSeparator_bsActionIcon);
            typedArray.recycle();
        }
        actionIb.setImageDrawable(icon);
        actionIb.setVisibility(icon != null ? VISIBLE : GONE);
        actionIb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    /**
     * The action button; its rotation shows the state (0 collapsed, 180 expanded).
     */
    public View getActionIb() {
        return actionIb;
    }

    public void setLabel(CharSequence label) {
        labelTv.setText(label);
    }

    /**
     * RoboBinding mapping of the separator, used as the status header of the booking list:
     * {@code bind:label} sets its label.
     */
    public static class BookingSeparatorBinding implements ViewBinding<BookingSeparator> {

        @Override
        public void mapBindingAttributes(BindingAttributeMappings<BookingSeparator> mappings) {
            mappings.mapProperty(LabelAttribute.class, "label");
        }
    }

    public static class LabelAttribute implements PropertyViewAttribute<BookingSeparator, CharSequence> {

        @Override
        public void updateView(BookingSeparator view, CharSequence newValue) {
            view.setLabel(newValue);
        }
    }
}
