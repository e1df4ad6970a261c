/*
 * Carries the booking the app fills in through setters and, through the static translator, builds
 * the "KSoapBooking" element that TaxiBookingService.bookACab wraps in its request. The addresses
 * go into one "addresses" element in array order. The nested preferences, account and passenger
 * are built by their own translators, each returning null for a null part, and the pickup time is
 * turned into UTC text. The order of the addProperty calls fixes the order of the child elements
 * sent.
 */
package com.alrenix.taxi.webservice.ksoap.model;

import com.alrenix.taxi.webservice.ksoap.soap2pojo.POJOToSoapTranslator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.ksoap2.serialization.SoapObject;

/**
 * SOAP model of a booking as it is sent: the addresses (origin, an optional via, destination),
 * payment, notes, vehicle preference, pickup time (null = now), the paying account (account
 * payments), the passenger and the call-back wanted.
 */
public class KSoapBooking implements Serializable {

    public static final POJOToSoapTranslator POJOtoSoapTranslator = new POJOToSoapTranslator() {

        @Override
        public Object getSoap(final Object obj, final String namespace) {

            final KSoapBooking booking = (KSoapBooking) obj;
            // Every address becomes an "Address" child, so the array order (origin, via if any,
            // destination) is the order the service reads.
            final SoapObject addresses = new SoapObject(namespace, "addresses");
            for (Address address : booking.addresses) {
                addresses.addProperty("Address", Address.POJOtoSoapTranslator.getSoap(address, namespace));
            }
            // Stays null when no pickup time is set, which the class comment treats as a booking
            // for now.
            String pickup = null;
            if (booking.pickupDateTime != null) {
                // SimpleDateFormat keeps state while it formats, so a local instance is never
                // shared between threads.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                // The literal 'Z' in the pattern is right only because the zone is set to UTC;
                // e.g. 14:30:00 in a calendar one hour ahead of UTC is written as T13:30:00Z.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                pickup = format.format(booking.pickupDateTime.getTime());
            }
            // The payment type goes as its enum name, e.g. "ACCOUNT"; the notification string is
            // sent as it stands.
            return new SoapObject(namespace, "KSoapBooking").addProperty("addresses", addresses)
                    .addProperty("paymentType", String.valueOf(booking.paymentType))
                    .addProperty("notes", booking.notes)
                    .addProperty("preferences", Preferences.POJOtoSoapTranslator.getSoap(booking.preferences, namespace))
                    .addProperty("pickupDateTime", pickup)
                    .addProperty("account", Account.POJOtoSoapTranslator.getSoap(booking.account, namespace))
                    .addProperty("passenger", PassengerContact.POJOtoSoapTranslator.getSoap(booking.passenger, namespace))
                    .addProperty("notification", booking.notification);
        }
    };

    /**
     * Array order matters: the translator writes the addresses in this order.
     */
    private Address[] addresses;

    private PaymentType paymentType;

    private String notes;

    private Preferences preferences;

    private Calendar pickupDateTime;

    private Account account;

    private PassengerContact passenger;

    private String notification;

    public Address[] getAddresses() {

        return addresses;
    }

    public void setAddresses(final Address[] addresses) {

        this.addresses = addresses;
    }

    public PaymentType getPaymentType() {

        return paymentType;
    }

    public void setPaymentType(final PaymentType paymentType) {

        this.paymentType = paymentType;
    }

    public String getNotes() {

        return notes;
    }

    public void setNotes(final String notes) {

        this.notes = notes;
    }

    public Preferences getPreferences() {

        return preferences;
    }

    public void setPreferences(final Preferences preferences) {

        this.preferences = preferences;
    }

    public Calendar getPickupDateTime() {

        return pickupDateTime;
    }

    public void setPickupDateTime(final Calendar pickupDateTime) {

        this.pickupDateTime = pickupDateTime;
    }

    public Account getAccount() {

        return account;
    }

    public void setAccount(final Account account) {

        this.account = account;
    }

    public void setPassenger(final PassengerContact passenger) {

        this.passenger = passenger;
    }

    public void setNotification(final String notification) {

        this.notification = notification;
    }
}
