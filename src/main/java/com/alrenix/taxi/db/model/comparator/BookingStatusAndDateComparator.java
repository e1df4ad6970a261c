/*
 * Ranks each status by its position in BookingStatus; BookingStatusSpiceRequest uses it to sort
 * bookings again after their statuses change.
 */
package com.alrenix.taxi.db.model.comparator;

import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatus;

import java.util.Comparator;

/**
 * Orders bookings by status in BookingStatus order (unknown statuses after those, grouped by their
 * text), then the latest booking date first (no date last).
 */
public class BookingStatusAndDateComparator implements Comparator<BookingDAO> {

    @Override
    public int compare(BookingDAO first, BookingDAO second) {
        int result = Integer.compare(rank(first.status), rank(second.status));
        // Both ranks at values().length means both statuses are unknown or null; String.valueOf
        // turns null into "null" so compareTo cannot throw.
        if (result == 0 && rank(first.status) == BookingStatus.values().length) {
            result = String.valueOf(first.status).compareTo(String.valueOf(second.status));
        }
        if (result != 0) {
            return result;
        }
        if (first.bookingDate == null || second.bookingDate == null) {
            // Boolean.compare(false, true) is negative, so a dated booking comes before an undated
            // one; two undated bookings tie.
            return Boolean.compare(first.bookingDate == null, second.bookingDate == null);
        }
        // Arguments are swapped so the later date sorts first.
        return second.bookingDate.compareTo(first.bookingDate);
    }

    private static int rank(String status) {
        for (BookingStatus bookingStatus : BookingStatus.values()) {
            if (bookingStatus.name().equals(status)) {
                return bookingStatus.ordinal();
            }
        }
        // One past the last ordinal, so any unknown or null status ranks after every known one.
        return BookingStatus.values().length;
    }
}
