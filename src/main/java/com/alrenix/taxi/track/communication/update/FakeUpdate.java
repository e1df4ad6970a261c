/*
 * Simulates a moving vehicle on the track screen. Each run places a marker one step further along
 * a straight line, from a fixed start point read from string resources to the given end point, and
 * then re-zooms the map. The refreshing message is shown while the marker moves, and the waiting
 * message is restored afterwards. currentStep is the only state kept between runs.
 */
package com.alrenix.taxi.track.communication.update;

import android.app.Activity;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.track.fragment.contract.IBookingTrackRefresh;
import com.google.android.gms.maps.model.LatLng;

public class FakeUpdate implements Runnable {

    private final int NUMBER_OF_STEPS = 10;
    private final LatLng endPoint;
    private final IBookingTrackRefresh bookingTrackRefresh;
    private final LatLng startPoint;
    private int currentStep = 0;
    private final String waitingMessage;
    private final String refreshingMessage;

    public FakeUpdate(IBookingTrackRefresh bookingTrackRefresh, LatLng endPoint, Activity activity) {
        this.endPoint = endPoint;
        this.bookingTrackRefresh = bookingTrackRefresh;

        // Both resources must hold decimal numbers, or Double.parseDouble throws
        // NumberFormatException.
        this.startPoint = new LatLng(Double.parseDouble(TaxiApplication.getContext().getString(R.string.fake_location_lat)),
                Double.parseDouble(TaxiApplication.getContext().getString(R.string.fake_location_lon)));

        waitingMessage = TaxiApplication.getContext().getString(R.string.waiting);
        refreshingMessage = TaxiApplication.getContext().getString(R.string.refreshing);
    }

    @Override
    public void run() {
        LatLng point;

        if (currentStep < NUMBER_OF_STEPS) {
            // Linear interpolation by the fraction currentStep/10. With a start latitude of 50.0
            // and an end of 51.0, the fourth run (step 3) gives 50.3, and the first run puts the
            // marker exactly on the start point.
            double aspect = ((double) currentStep) / NUMBER_OF_STEPS;

            double lat = startPoint.latitude + (endPoint.latitude - startPoint.latitude) * aspect;
            double lon = startPoint.longitude + (endPoint.longitude - startPoint.longitude) * aspect;
            point = new LatLng(lat, lon);
            currentStep++;
        } else {
            // From the eleventh run on, currentStep stays at 10 and the marker stays on the end
            // point.
            point = new LatLng(endPoint.latitude, endPoint.longitude);
        }

        bookingTrackRefresh.setMessage(refreshingMessage);

        bookingTrackRefresh.addMarker(point); // ustawienie markera na nowej
        // pozycji

        bookingTrackRefresh.updateMapZoom(); // korekta powiękrzenia na mapie tak
        // żeby widoczne były
        // pozycje wszystkich markerów

        bookingTrackRefresh.setMessage(waitingMessage);
    }
}
