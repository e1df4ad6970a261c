/*
 * A RoboSpice request that, when run, sets its message on the track screen and then fetches the
 * booking's status with vehicle data for bookingId from the booking service.
 */
package com.alrenix.taxi.track.communication.net;

import com.alrenix.taxi.track.fragment.contract.IBookingTrackRefresh;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatusExtended;
import com.alrenix.taxi.webservice.ws.exceptions.AlrenixWebserviceException;
import com.alrenix.taxi.ws.TaxiBookingService;
import com.octo.android.robospice.request.SpiceRequest;

class PositionPollingSpiceRequest extends SpiceRequest<BookingStatusExtended> {
    private String message;
    private TaxiBookingService bookingService;
    private IBookingTrackRefresh bookingTrackRefresh;
    private String bookingId;

    protected PositionPollingSpiceRequest() {
        super(null);
    }

    @Override
    public BookingStatusExtended loadDataFromNetwork() throws AlrenixWebserviceException {
        bookingTrackRefresh.setMessage(message);
        return bookingService.getBookingStatusWithVehicleData(bookingId);
    }
}
