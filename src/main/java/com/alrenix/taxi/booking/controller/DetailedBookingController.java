/*
 * Keeps a Booking and the BookingFragment showing it in step: each setter first writes the value
 * into the booking, then passes the same value to the fragment so the screen shows it.
 * setAddressField lets a caller that holds only a SearchField reach the matching address setter.
 */
package com.alrenix.taxi.booking.controller;

import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.booking.fragment.BookingFragment;
import com.alrenix.taxi.booking.model.Booking;
import com.alrenix.taxi.webservice.ksoap.model.Address;

import org.joda.time.DateTime;

/**
 * controller to modify booking details e.g. from, to, via, time, vehicle
 * preferences, booking notes
 */
public class DetailedBookingController {

    private final Booking booking;

    private final BookingFragment fragment;

    public DetailedBookingController(Booking booking, BookingFragment fragment) {
        this.booking = booking;
        this.fragment = fragment;
    }

    public void setFrom(Address address) {
        booking.setFrom(address);
        fragment.setFieldText(SearchField.FROM, address);
    }

    public void setTo(Address address) {
        booking.setTo(address);
        fragment.setFieldText(SearchField.TO, address);
    }

    public void setVia(Address address) {
        booking.setVia(address);
        fragment.setFieldText(SearchField.VIA, address);
    }

    public void setWhen(DateTime dateTime) {
        booking.setWhen(dateTime);
        fragment.setWhenText(dateTime);
    }

    /**
     * Routes to the setter for FROM, TO or VIA; a field outside these three cases changes neither
     * the booking nor the screen.
     */
    public void setAddressField(SearchField field, Address address) {
        switch (field) {
            case FROM:
                setFrom(address);
                break;
            case TO:
                setTo(address);
                break;
            case VIA:
                setVia(address);
                break;
        }
    }

    /**
     * Notes become an empty string rather than null, while clearPreferences below sets the
     * preference to null.
     */
    public void clearNotes() {
        booking.setNotes("");
        fragment.clearNotes();
    }

    public void clearPreferences() {
        booking.setCurrentPreference(null);
        fragment.clearVehiclePreference();
    }

}
