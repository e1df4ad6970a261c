package com.alrenix.taxi.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.alrenix.taxi.db.TaxiDatabaseHelper;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatus;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * A booking made with the service or taken over from the old app. The row refers to its addresses,
 * price and account by id.
 */
public class BookingDAO extends DatabaseRow {
    private static final long serialVersionUID = 1L;

    private static final String TABLE = "booking";

    public DateTime bookingDate;
    public AddressDAO fromAddress;
    public AddressDAO viaAddress;
    public AddressDAO toAddress;
    public String notes;
    public String preferences;
    public AccountDAO account;
    public PriceDAO price;
    public String jobNumber;
    /** A BookingStatus name. */
    public String status;
    /** The service's id of the booking. */
    public String serviceId;

    /** Set while a request for this booking runs; not stored. */
    public boolean isInProgress;

    public BookingDAO() {
    }

    /**
     * A new unsaved copy: the same addresses and account, a new price with the same values.
     */
    public BookingDAO(BookingDAO other) {
        bookingDate = other.bookingDate;
        fromAddress = other.fromAddress;
        viaAddress = other.viaAddress;
        toAddress = other.toAddress;
        notes = other.notes;
        preferences = other.preferences;
        account = other.account;
        price = other.price == null ? null : new PriceDAO(other.price);
        jobNumber = other.jobNumber;
        status = other.status;
        serviceId = other.serviceId;
    }

    public boolean canBeCancelled() {
        return hasStatus(BookingStatus.BOOKED, BookingStatus.DESPATCHED);
    }

    public boolean canBeTracked() {
        return hasStatus(BookingStatus.BOOKED, BookingStatus.DESPATCHED, BookingStatus.ARRIVED);
    }

    /**
     * @return true for every stored booking
     */
    public boolean canBeRemoved() {
        return id != null;
    }

    private boolean hasStatus(BookingStatus... statuses) {
        for (BookingStatus candidate : statuses) {
            if (candidate.name().equals(status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when a row has the same service id, or without one the same job number, or
     * without both the same booking date
     */
    public boolean isAlreadyInDatabase() {
        String selection = "booking_date = ?";
        String value = String.valueOf(toMillis(bookingDate));
        if (!TextUtils.isEmpty(serviceId)) {
            selection = "service_id = ?";
            value = serviceId;
        } else if (!TextUtils.isEmpty(jobNumber)) {
            selection = "job_number = ?";
            value = jobNumber;
        }
        return DatabaseUtils.queryNumEntries(TaxiDatabaseHelper.getDatabase(), TABLE, selection,
                new String[]{value}) > 0;
    }

    /**
     * Stores the booking, and first its price when that is new. The addresses and the account must
     * be stored already.
     */
    public void save() {
        if (price != null && price.id == null) {
            price.save();
        }
        ContentValues values = new ContentValues();
        values.put("booking_date", toMillis(bookingDate));
        values.put("from_address_id", idOf(fromAddress));
        values.put("via_address_id", idOf(viaAddress));
        values.put("to_address_id", idOf(toAddress));
        values.put("notes", notes);
        values.put("preferences", preferences);
        values.put("account_id", idOf(account));
        values.put("price_id", idOf(price));
        values.put("job_number", jobNumber);
        values.put("status", status);
        values.put("service_id", serviceId);
        save(TABLE, values);
    }

    /**
     * Deletes the booking and its price; the addresses and the account stay.
     */
    public void delete() {
        delete(TABLE);
        if (price != null) {
            price.delete(PriceDAO.TABLE);
        }
    }

    /**
     * @return every stored booking, the latest booking date first
     */
    public static BookingList getAllBookings() {
        BookingList bookings = new BookingList();
        Cursor cursor = query(TABLE, null, "booking_date DESC, _id DESC");
        while (cursor.moveToNext()) {
            BookingDAO booking = new BookingDAO();
            booking.id = getLong(cursor, "_id");
            booking.bookingDate = getDateTime(cursor, "booking_date");
            booking.fromAddress = AddressDAO.load(getLong(cursor, "from_address_id"));
            booking.viaAddress = AddressDAO.load(getLong(cursor, "via_address_id"));
            booking.toAddress = AddressDAO.load(getLong(cursor, "to_address_id"));
            booking.notes = getString(cursor, "notes");
            booking.preferences = getString(cursor, "preferences");
            booking.account = AccountDAO.load(getLong(cursor, "account_id"));
            booking.price = PriceDAO.load(getLong(cursor, "price_id"));
            booking.jobNumber = getString(cursor, "job_number");
            booking.status = getString(cursor, "status");
            booking.serviceId = getString(cursor, "service_id");
            bookings.add(booking);
        }
        cursor.close();
        return bookings;
    }

    /**
     * Equal when both are stored with the same id; otherwise when both have the same service id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o || !(o instanceof BookingDAO)) {
            return this == o;
        }
        BookingDAO other = (BookingDAO) o;
        if (id != null && other.id != null) {
            return id.equals(other.id);
        }
        return serviceId != null && serviceId.equals(other.serviceId);
    }

    @Override
    public int hashCode() {
        return serviceId == null ? 0 : serviceId.hashCode();
    }

    /**
     * The bookings the history screen shows (and RoboSpice returns).
     */
    public static class BookingList extends ArrayList<BookingDAO> {
        private static final long serialVersionUID = 1L;

        public BookingList() {
        }

        public BookingList(ArrayList<BookingDAO> bookings) {
            super(bookings);
        }
    }
}
