package com.alrenix.taxi.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrenix.taxi.R;

/**
 * A labelled row of a form. The layout attribute bdvMode chooses how it shows its content: as
 * plain text (the whole row is clicked), as an editable text with a length counter, or as a
 * spinner over a list of values. getContentText/setContentText work on the content in every form;
 * for a spinner the content is the selected value.
 */
public class BookingDetailView extends LinearLayout {

    private static final int MODE_TEXT = 0;

    private static final int MODE_EDIT = 1;

    private static final int MODE_SPINNER = 2;

    private int mode = MODE_TEXT;

    private TextView labelTv;

    private TextView contentTv;

    private EditText contentEt;

    private TextView counterTv;

    private Spinner contentSp;

    private TextView errorTv;

    private String[] spinnerData;

    /**
     * A value set before the spinner holds it; selected once setSpinnerData brings it.
     */
    private String pendingSpinnerValue;

    private ItemSelectedListener itemSelectedListener;

    /**
     * 0 while the editable text has no length limit.
     */
    private int maxLength = 0;

    public BookingDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_booking_detail, this);
        labelTv = (TextView) findViewById(R.id.bdv_label_tv);
        contentTv = (TextView) findViewById(R.id.bdv_content_tv);
        contentEt = (EditText) findViewById(R.id.bdv_content_et);
        counterTv = (TextView) findViewById(R.id.bdv_counter_tv);
        contentSp = (Spinner) findViewById(R.id.bdv_content_sp);
        errorTv = (TextView) findViewById(R.id.bdv_error_tv);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BookingDetailView);
            mode = typedArray.getInt(R.styleable.BookingDetailView_bdvMode, MODE_TEXT);
            labelTv.setText(typedArray.getString(R.styleable.BookingDetailView_bdvLabel));
            typedArray.recycle();
        }

        contentTv.setVisibility(mode == MODE_TEXT ? VISIBLE : GONE);
        contentEt.setVisibility(mode == MODE_EDIT ? VISIBLE : GONE);
        counterTv.setVisibility(mode == MODE_EDIT ? VISIBLE : GONE);
        contentSp.setVisibility(mode == MODE_SPINNER ? VISIBLE : GONE);
        // Only the plain-text row is a button as a whole; the editor and the spinner take their own
        // touches.
        setClickable(mode == MODE_TEXT);

        contentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCurrentCount();
            }
        });

        contentSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.itemSelected(spinnerData[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        updateCurrentCount();
    }

    public String getContentText() {
        switch (mode) {
            case MODE_EDIT:
                return contentEt.getText().toString();
            case MODE_SPINNER:
                Object selected = contentSp.getSelectedItem();
                return selected != null ? selected.toString() : pendingSpinnerValue;
            default:
                return contentTv.getText().toString();
        }
    }

    /**
     * For a spinner the value is selected; a value the spinner does not hold yet is kept until
     * setSpinnerData brings it.
     */
    public void setContentText(String text) {
        switch (mode) {
            case MODE_EDIT:
                contentEt.setText(text == null ? "" : text);
                break;
            case MODE_SPINNER:
                int index = indexOf(text);
                if (index >= 0) {
                    pendingSpinnerValue = null;
                    contentSp.setSelection(index);
                } else {
                    pendingSpinnerValue = text;
                }
                break;
            default:
                contentTv.setText(text);
                break;
        }
    }

    /**
     * A null or empty message removes the error.
     */
    public void setError(String errorMessage) {
        errorTv.setText(errorMessage);
        errorTv.setVisibility(TextUtils.isEmpty(errorMessage) ? GONE : VISIBLE);
    }

    /**
     * The value selected so far stays selected when the new list holds it.
     */
    public void setSpinnerData(String[] data) {
        String current = getContentText();
        spinnerData = data;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, spinnerData);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contentSp.setAdapter(adapter);
        if (current != null) {
            setContentText(current);
        }
    }

    public void setItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setSpinnerSelection(int position) {
        pendingSpinnerValue = null;
        contentSp.setSelection(position);
    }

    /**
     * Longer text already entered is cut to the new limit.
     */
    public void setEditTextLengthConstraint(int length) {
        maxLength = length;
        contentEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
        String text = contentEt.getText().toString();
        if (text.length() > length) {
            contentEt.setText(text.substring(0, length));
        }
        updateCurrentCount();
    }

    /**
     * Shows the entered length, with the limit when there is one, e.g. "12/32".
     */
    public void updateCurrentCount() {
        int length = contentEt.getText().length();
        counterTv.setText(maxLength > 0 ? getResources().getString(R.string.bdv_counter, length,
                maxLength) : String.valueOf(length));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        contentTv.setEnabled(enabled);
        contentEt.setEnabled(enabled);
        contentSp.setEnabled(enabled);
    }

    private int indexOf(String value) {
        if (spinnerData != null && value != null) {
            for (int i = 0; i < spinnerData.length; i++) {
                if (value.equals(spinnerData[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The inner views share ids between rows, so their own state is not saved: the owner sets the
     * content again after recreation.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Told the value of a spinner row whenever a value is selected.
     */
    public interface ItemSelectedListener {
        void itemSelected(String value);
    }
}
