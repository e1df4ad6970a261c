/*
 * Pins down rules of the DAO layer: which account is current and which is default, when an address
 * or booking counts as already stored, how a copy behaves after a delete, and how bookings are
 * ordered by status and date. The helpers build unsaved addresses and bookings with fixed
 * coordinates and dates, so each test saves only what it needs.
 */
package com.alrenix.taxi.db.model;

import static org.junit.Assert.*;

import com.alrenix.taxi.db.model.comparator.BookingStatusAndDateComparator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistenceRulesTest {

    @Test
    public void aNewSavedAccountBecomesCurrentWhileTheInstallAccountStaysDefault() {
        // Before anything is saved, the current account is the one present on install. It is
        // marked as default and has callback "NONE".
        AccountDAO installed = AccountDAO.getCurrentAccount();
        assertTrue(AccountDAO.isDefaultAccount(installed));
        assertEquals("NONE", installed.callback);

        AccountDAO profile = new AccountDAO();
        profile.fullName = "Ann";
        // The second save must update the same row: afterwards the current account has this id and
        // the later phone.
        profile.save();
        profile.phone = "0123";
        profile.save();

        AccountDAO current = AccountDAO.getCurrentAccount();
        assertEquals(profile.getId(), current.getId());
        assertEquals("0123", current.phone);
        assertFalse(AccountDAO.isDefaultAccount(current));
        assertEquals(installed.getId(), AccountDAO.getDefaultAccount().getId());
    }

    private static AddressDAO address(String houseNo, String street) {
        AddressDAO address = new AddressDAO();
        address.setHouseNo(houseNo);
        address.setStreetName(street);
        address.setLatitude(51.5);
        address.setLongitude(-0.12);
        return address;
    }

    @Test
    public void anEqualAddressIsFoundAsTheStoredRow() {
        AddressDAO stored = address(null, "Strand");
        stored.save();

        // A null house number and an empty one are expected to count as equal, so this unsaved
        // address matches the stored row, while house number "2" matches nothing.
        AddressDAO same = address("", "Strand");
        assertTrue(same.isAlreadyInDatabase());
        assertEquals(stored.getId(), same.fetchLikeThis().getId());
        assertNull(address("2", "Strand").fetchLikeThis());
        assertTrue(new AddressDAO().isEmpty());
    }

    private static BookingDAO booking(String serviceId, String status, int day) {
        BookingDAO booking = new BookingDAO();
        booking.serviceId = serviceId;
        booking.status = status;
        booking.bookingDate = new DateTime(2015, 3, day, 12, 0);
        return booking;
    }

    @Test
    public void aBookingIsStoredOnceAndItsCopyIsANewRow() {
        BookingDAO booking = booking("S-9", "BOOKED", 1);
        booking.fromAddress = address("1", "Strand");
        booking.fromAddress.save();
        booking.price = new PriceDAO();
        booking.price.fare = 12.5;
        assertFalse(booking.isAlreadyInDatabase());
        booking.save();
        // The same service id with a different status and day still counts as stored, so the match
        // follows the service id.
        assertTrue(booking("S-9", "COMPLETED", 2).isAlreadyInDatabase());
        // A BOOKED booking can be cancelled, tracked and removed.
        assertTrue(booking.canBeCancelled() && booking.canBeTracked() && booking.canBeRemoved());

        booking.delete();
        assertTrue(BookingDAO.getAllBookings().isEmpty());
        // After the original's row is deleted, saving a copy must give a new row equal to the
        // copy, carrying its price and pickup address.
        BookingDAO copy = new BookingDAO(booking);
        copy.save();
        BookingDAO restored = BookingDAO.getAllBookings().get(0);
        assertEquals(copy, restored);
        assertEquals(12.5, restored.price.fare, 0);
        assertEquals("Strand", restored.fromAddress.getStreetName());
    }

    @Test
    public void bookingsSortByStatusGroupThenLatestFirst() {
        BookingDAO oldBooked = booking("1", "BOOKED", 1);
        BookingDAO completed = booking("2", "COMPLETED", 9);
        BookingDAO newBooked = booking("3", "BOOKED", 5);
        BookingDAO despatched = booking("4", "DESPATCHED", 2);
        List<BookingDAO> list = Arrays.asList(oldBooked, completed, newBooked, despatched);
        Collections.sort(list, new BookingStatusAndDateComparator());
        // Status group comes first and the later date first within a group. So the two BOOKED
        // bookings come first, day 5 before day 1, followed by DESPATCHED and then COMPLETED.
        assertEquals(Arrays.asList(newBooked, oldBooked, despatched, completed), list);
        assertFalse(completed.canBeCancelled() || completed.canBeTracked());
    }
}
