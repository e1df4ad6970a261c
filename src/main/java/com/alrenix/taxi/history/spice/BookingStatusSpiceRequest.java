package com.alrenix.taxi.history.spice;

import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.db.model.comparator.BookingStatusAndDateComparator;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatus;
import com.alrenix.taxi.ws.TaxiBookingService;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Asks the booking service for the current status of every listed booking that can still change,
 * stores each changed status and returns the stored bookings sorted by status and date again.
 */
public class BookingStatusSpiceRequest extends SpiceRequest<BookingDAO.BookingList> {

    public static final String REQUEST_KEY = BookingStatusSpiceRequest.class.getCanonicalName() + "_request";

    private final TaxiBookingService bookingService;
    private final BookingDAO.BookingList bookings;

    public BookingStatusSpiceRequest(TaxiBookingService bookingService, BookingDAO.BookingList bookings) {
        super(BookingDAO.BookingList.class);
        this.bookingService = bookingService;
        // A copy of the list, so rows removed or added on screen while this runs do not disturb it.
        this.bookings = new BookingDAO.BookingList(new ArrayList<BookingDAO>(bookings));
    }

    @Override
    public BookingDAO.BookingList loadDataFromNetwork() throws Exception {
        for (BookingDAO booking : bookings) {
            if (canStatusChange(booking)) {
                String status = bookingService.getBookingStatus(booking.serviceId).name();
                if (!status.equals(booking.status)) {
                    booking.status = status;
                    // A booking deleted meanwhile has no id and must not be stored again.
                    if (booking.getId() != null) {
                        booking.save();
                    }
                }
            }
        }

        // Bookings deleted while the service answered do not come back.
        for (Iterator<BookingDAO> iterator = bookings.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getId() == null) {
                iterator.remove();
            }
        }

        // A changed status moves the booking to another group.
        Collections.sort(bookings, new BookingStatusAndDateComparator());
        return bookings;
    }

    /**
     * Completed and cancelled bookings keep their status, and a booking without a service id is
     * unknown to the service.
     */
    private static boolean canStatusChange(BookingDAO booking) {
        return booking.serviceId != null
                && !BookingStatus.COMPLETED.name().equals(booking.status)
                && !BookingStatus.CANCELLED.name().equals(booking.status);
    }
}
