/*
 * Reads the whole booking table as a RoboSpice request, so the read runs in the background and
 * GetBookingsFromDBResponseListener receives the BookingList.
 */
package com.alrenix.taxi.history.spice;

import com.alrenix.taxi.db.model.BookingDAO;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Reads every stored booking from the database.
 */
public class GetBookingsFromDBSpiceRequest extends SpiceRequest<BookingDAO.BookingList> {

    public GetBookingsFromDBSpiceRequest() {
        super(BookingDAO.BookingList.class);
    }

    @Override
    public BookingDAO.BookingList loadDataFromNetwork() throws Exception {
        // No network is involved, and any exception thrown here is delivered to the listener's
        // onRequestFailure.
        return BookingDAO.getAllBookings();
    }
}
