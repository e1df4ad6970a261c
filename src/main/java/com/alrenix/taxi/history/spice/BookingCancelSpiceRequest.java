package com.alrenix.taxi.history.spice;

import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.ws.TaxiBookingService;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Cancels one booking at the booking service and stores the status the service answers with.
 * The result is the booking with that status.
 */
public class BookingCancelSpiceRequest extends SpiceRequest<BookingDAO> {

    /**
     * Callers add the booking id, so each booking's cancel has a key of its own.
     */
    public static final String REQUEST_KEY = BookingCancelSpiceRequest.class.getCanonicalName() + "_request_";

    private final TaxiBookingService bookingService;
    private final BookingDAO booking;

    public BookingCancelSpiceRequest(TaxiBookingService bookingService, BookingDAO booking) {
        super(BookingDAO.class);
        this.bookingService = bookingService;
        this.booking = booking;
    }

    @Override
    public BookingDAO loadDataFromNetwork() throws Exception {
        String status = bookingService.cancelBooking(booking.serviceId).name();
        booking.status = status;
        // A booking deleted meanwhile has no id and must not be stored again.
        if (booking.getId() != null) {
            booking.save();
        }
        return booking;
    }
}
