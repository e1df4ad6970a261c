package com.alrenix.taxi.booking.model.converter;

import com.alrenix.taxi.booking.model.Booking;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.search.address.util.AddressUtils;
import com.alrenix.taxi.webservice.ksoap.model.Address;
import com.alrenix.taxi.webservice.ksoap.model.KSoapBooking;
import com.alrenix.taxi.webservice.ksoap.model.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the form's Booking into the request the service takes, and a stored booking back into a
 * form Booking.
 */
public class BookingConverter {

    /**
     * Addresses go in the order origin, an optional via, then destination, which is the order
     * BookingDatabaseHelper reads them back in. The origin always takes the first slot; a via
     * without a destination is sent as the destination. Account and passenger are left to
     * LoginHelper.
     */
    public static KSoapBooking convertToKSoapBooking(Booking booking) {
        KSoapBooking kSoapBooking = new KSoapBooking();

        List<Address> addresses = new ArrayList<Address>(3);
        addresses.add(booking.getFrom());
        if (booking.getVia() != null) {
            addresses.add(booking.getVia());
        }
        if (booking.getTo() != null) {
            addresses.add(booking.getTo());
        }
        kSoapBooking.setAddresses(addresses.toArray(new Address[addresses.size()]));

        kSoapBooking.setPaymentType(booking.getPaymentMethodAsEnum());
        kSoapBooking.setNotes(booking.getNotes());

        // No preference is sent as no preferences object at all.
        if (booking.getCurrentPreference() != null) {
            Preferences preferences = new Preferences();
            preferences.setItem(booking.getCurrentPreference());
            kSoapBooking.setPreferences(preferences);
        }

        // A null time books for now.
        kSoapBooking.setPickupDateTime(booking.getWhen() == null ? null : booking.getWhen()
                .toGregorianCalendar());
        return kSoapBooking;
    }

    /**
     * Used for a return journey: addresses, notes and the vehicle preference are taken over. The
     * time is left as "now" and the payment unset, so both are chosen afresh.
     */
    public static Booking convertToModelBooking(BookingDAO bookingDAO) {
        Booking booking = new Booking();
        booking.setFrom(AddressUtils.convertAddressDAOToModelAddress(bookingDAO.fromAddress));
        booking.setVia(AddressUtils.convertAddressDAOToModelAddress(bookingDAO.viaAddress));
        booking.setTo(AddressUtils.convertAddressDAOToModelAddress(bookingDAO.toAddress));
        booking.setNotes(bookingDAO.notes == null ? "" : bookingDAO.notes);
        booking.setCurrentPreference(bookingDAO.preferences);
        return booking;
    }
}
