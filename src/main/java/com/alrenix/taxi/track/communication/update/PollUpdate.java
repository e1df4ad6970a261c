/*
 * Polls the booking webservice for one booking and moves the vehicle marker on the track screen.
 * Each run fetches the status through the TaxiBookingService singleton. Only a DESPATCHED status
 * updates the marker, map zoom, messages and vehicle details, and any other status leaves the
 * screen unchanged. A webservice failure is handed to the OnPollFailedListener.
 */
package com.alrenix.taxi.track.communication.update;

import android.app.Activity;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.track.fragment.contract.IBookingTrackRefresh;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatus;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatusExtended;
import com.alrenix.taxi.webservice.ksoap.model.Position;
import com.alrenix.taxi.webservice.ws.exceptions.AlrenixWebserviceException;
import com.alrenix.taxi.ws.TaxiBookingService;
import com.google.android.gms.maps.model.LatLng;

public class PollUpdate implements Runnable {

    private final IBookingTrackRefresh bookingTrackRefresh;
    private final String bookingId;
    private final OnPollFailedListener pollFailedListener;
    private final String waitingMessage;
    private final String refreshingMessage;

    public PollUpdate(IBookingTrackRefresh bookingTrackRefresh, String bookingId,
            OnPollFailedListener pollFailedListener,
            Activity activity) {
        this.bookingTrackRefresh = bookingTrackRefresh;
        this.bookingId = bookingId;
        this.pollFailedListener = pollFailedListener;
        waitingMessage = TaxiApplication.getContext().getString(R.string.waiting);
        refreshingMessage = TaxiApplication.getContext().getString(R.string.refreshing);
    }

    @Override
    public void run() {
        try {
            // The status is fetched fresh on every run, and nothing from earlier polls is kept.
            BookingStatusExtended bookingStatusExtended = TaxiBookingService.getInstance()
                    .getBookingStatusWithVehicleData(bookingId);
            if (bookingStatusExtended.getStatus() == BookingStatus.DESPATCHED) {
                Position newPositionFromWS = bookingStatusExtended.getVehicle().getPosition();
                // The webservice position is copied into a Maps LatLng, the same type FakeUpdate
                // passes to addMarker.
                LatLng newPosition = new LatLng(newPositionFromWS.getLatitude(), newPositionFromWS.getLongitude());

                // The refreshing message covers the marker move and the zoom, and the waiting
                // message replaces it once they finish.
                bookingTrackRefresh.setMessage(refreshingMessage);

                bookingTrackRefresh.addMarker(newPosition); // ustawienie markera na nowej
                // pozycji

                bookingTrackRefresh.updateMapZoom(); // korekta powiękrzenia na mapie tak
                // żeby widoczne były
                // pozycje wszystkich markerów

                bookingTrackRefresh.setMessage(waitingMessage);

                // Vehicle details are set after the marker update and come from the same response.
                bookingTrackRefresh.setVehicleDetails(bookingStatusExtended.getVehicle().getVehicleDescription());
            }
        } catch (AlrenixWebserviceException e) {
            // Only AlrenixWebserviceException reaches the listener. Runtime exceptions propagate
            // out of run.
            pollFailedListener.pollFailed(e);
        }
    }
}
