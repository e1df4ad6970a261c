package com.alrenix.taxi.booking.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.webservice.ksoap.model.Address;
import com.alrenix.taxi.webservice.ksoap.model.PaymentType;

import org.joda.time.DateTime;

/**
 * Everything the booking form collects: when, from, to, via, notes, vehicle preferences and the
 * payment type. It travels between screens and across recreation as a Parcelable.
 */
public class Booking implements Parcelable {

    public static final String BOOKING_PERSISTENCE_KEY = Booking.class.getCanonicalName() + "_booking";

    private Address from;

    private Address to;

    private Address via;

    /**
     * Null means "now".
     */
    private DateTime when;

    private String notes = "";

    /**
     * The spinner list: the local entries first, the entries fetched from the service after them.
     */
    private String[] preferences;

    /**
     * Null means no preference.
     */
    private String currentPreference;

    private boolean preferencesFetched = false;

    /**
     * The payment is kept as the enum, so the text form and the enum form can never disagree:
     * UNSET is the only value whose text is null.
     */
    private PaymentType paymentType = PaymentType.UNSET;

    public Booking() {
    }

    /**
     * The saved state wins over the arguments, and a new Booking is made when neither holds one.
     */
    public static Booking getInstance(Context context, Bundle arguments, Bundle savedInstanceState) {
        Booking booking = fromBundle(savedInstanceState);
        if (booking == null) {
            booking = fromBundle(arguments);
        }
        if (booking == null) {
            booking = new Booking();
        }
        return booking;
    }

    private static Booking fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        bundle.setClassLoader(Booking.class.getClassLoader());
        return bundle.getParcelable(BOOKING_PERSISTENCE_KEY);
    }

    public Address getFrom() {
        return from;
    }

    public void setFrom(Address from) {
        this.from = from;
    }

    public Address getTo() {
        return to;
    }

    public void setTo(Address to) {
        this.to = to;
    }

    public Address getVia() {
        return via;
    }

    public void setVia(Address via) {
        this.via = via;
    }

    public Address getAddressField(SearchField field) {
        switch (field) {
            case FROM:
                return from;
            case TO:
                return to;
            case VIA:
                return via;
            default:
                return null;
        }
    }

    public void setAddressField(SearchField field, Address address) {
        switch (field) {
            case FROM:
                from = address;
                break;
            case TO:
                to = address;
                break;
            case VIA:
                via = address;
                break;
            default:
                break;
        }
    }

    public DateTime getWhen() {
        return when;
    }

    public void setWhen(DateTime when) {
        this.when = when;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String[] getPreferences() {
        return preferences;
    }

    public void setPreferences(String[] preferences) {
        this.preferences = preferences;
    }

    public String getCurrentPreference() {
        return currentPreference;
    }

    public void setCurrentPreference(String currentPreference) {
        this.currentPreference = currentPreference;
    }

    public boolean isPreferencesFetched() {
        return preferencesFetched;
    }

    public void setPreferencesFetched(boolean preferencesFetched) {
        this.preferencesFetched = preferencesFetched;
    }

    public PaymentType getPaymentMethodAsEnum() {
        return paymentType;
    }

    public void setPaymentMethod(PaymentType paymentType) {
        this.paymentType = paymentType == null ? PaymentType.UNSET : paymentType;
    }

    /**
     * The payment as the payment spinner shows it, null when no payment is chosen.
     */
    public String getPaymentMethod() {
        Resources res = TaxiApplication.getContext().getResources();
        switch (paymentType) {
            case ACCOUNT:
                return res.getString(R.string.account);
            case CASH:
                // The plain payment list holds the payments other than the account one.
                return res.getStringArray(R.array.payment_list)[0];
            default:
                return null;
        }
    }

    /**
     * Takes a payment spinner entry. The account entry means ACCOUNT, any other entry CASH, and
     * null or an empty text no payment.
     */
    public void setPaymentMethod(String paymentMethod) {
        if (TextUtils.isEmpty(paymentMethod)) {
            paymentType = PaymentType.UNSET;
        } else if (paymentMethod.equalsIgnoreCase(TaxiApplication.getContext().getString(R.string.account))) {
            paymentType = PaymentType.ACCOUNT;
        } else {
            paymentType = PaymentType.CASH;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(from);
        dest.writeSerializable(to);
        dest.writeSerializable(via);
        dest.writeSerializable(when);
        dest.writeString(notes);
        dest.writeStringArray(preferences);
        dest.writeString(currentPreference);
        dest.writeInt(preferencesFetched ? 1 : 0);
        dest.writeString(paymentType.name());
    }

    private Booking(Parcel in) {
        from = (Address) in.readSerializable();
        to = (Address) in.readSerializable();
        via = (Address) in.readSerializable();
        when = (DateTime) in.readSerializable();
        notes = in.readString();
        preferences = in.createStringArray();
        currentPreference = in.readString();
        preferencesFetched = in.readInt() == 1;
        paymentType = PaymentType.valueOf(in.readString());
    }

    public static final Creator<Booking> CREATOR = new Creator<Booking>() {

        @Override
        public Booking createFromParcel(Parcel source) {
            return new Booking(source);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
