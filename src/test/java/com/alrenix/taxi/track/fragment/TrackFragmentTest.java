/*
 * Runs TrackFragment inside a Robolectric MainActivity and reads where it shows the taxi by
 * pressing the cab button and taking the map camera's target. A despatched booking is made through
 * TaxiBookingService (backed by TaxiServiceReplacement), stored, and then polled on the
 * "TaxiPositionUpdater" thread. An unsent booking is instead simulated from a fixed start to the
 * pickup, and an unknown service id makes the poll fail with a toast. Time is advanced by idling
 * the updater's shadow looper and then the main looper.
 */
package com.alrenix.taxi.track.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.db.BookingDatabaseHelper;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.webservice.ksoap.model.Address;
import com.alrenix.taxi.webservice.ksoap.model.BookingResults;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatus;
import com.alrenix.taxi.webservice.ksoap.model.KSoapBooking;
import com.alrenix.taxi.webservice.ksoap.model.PassengerContact;
import com.alrenix.taxi.webservice.ksoap.model.PaymentType;
import com.alrenix.taxi.webservice.ksoap.model.Position;
import com.alrenix.taxi.ws.TaxiBookingService;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import taxiservice.TaxiServiceReplacement;

@RunWith(RobolectricTestRunner.class)
public class TrackFragmentTest {

    /**
     * Pickup of every booking here; it is also where the simulation ends and where the flag button
     * centres the map.
     */
    private static final LatLng PICKUP = new LatLng(53.8008, -1.5491);

    private TrackFragment fragment;

    @Test
    public void despatchedBookingIsPolledFromTheService() throws Exception {
        TaxiServiceReplacement.startDefault();
        BookingDAO booking = bookAndStore();
        int asks = 0;
        // Each getBookingStatus call is one ask; if the tenth ask still isn't DESPATCHED, the test
        // fails.
        while (TaxiBookingService.getInstance().getBookingStatus(booking.serviceId) != BookingStatus.DESPATCHED) {
            assertTrue("never despatched", ++asks < 10);
        }
        // Marking the stored row despatched puts the fragment on the polling path, not the
        // simulated one of the next test.
        booking.status = BookingStatus.DESPATCHED.name();
        booking.save();
        track(booking);

        LatLng first = taxiPosition();
        assertFalse(fragment.taxiInfoTv.getText().toString().isEmpty());
        // the service brings the taxi one step closer at each status ask
        LatLng next = taxiPositionAfter(10);
        // Compared in raw degrees, which is enough to show that the taxi moved toward the pickup.
        assertTrue(distanceToPickup(next) < distanceToPickup(first));
        fragment.getView().findViewById(R.id.flagBtn).performClick();
        assertEquals(PICKUP, fragment.mapView.getMap().getCameraPosition().target);
    }

    @Test
    public void otherBookingIsSimulatedFromTheFakeStartToThePickup() {
        track(unsent(BookingStatus.BOOKED, null));

        // Worked step: the latitude gap is 53.8008 − 53.7997 = 0.0011 and a tenth of it is
        // 0.00011, so the first move, after 5 s, lands at 53.79981; 4 s is not yet enough.
        LatLng start = new LatLng(53.7997, -1.5492);
        assertEquals(start, taxiPosition());
        assertEquals(start, taxiPositionAfter(4));
        LatLng step = taxiPositionAfter(1);
        assertEquals(start.latitude + (PICKUP.latitude - start.latitude) / 10, step.latitude, 1e-9);
        // Steps two to nine, 5 s apart, stay off the pickup by exact LatLng equality; the tenth
        // step reaches it.
        for (int i = 2; i < 10; i++) {
            assertNotEquals(PICKUP, taxiPositionAfter(5));
        }
        assertEquals(PICKUP.latitude, taxiPositionAfter(5).latitude, 1e-9);
        // This call advances another 5 s, so the taxi stays at the pickup once it has arrived.
        assertEquals(PICKUP.longitude, taxiPositionAfter(5).longitude, 1e-9);
        assertTrue(fragment.processInfoTv.getText().toString().startsWith(fragment.getString(R.string.waiting)));
    }

    @Test
    public void failedPollShowsConnectionLost() {
        TaxiServiceReplacement.startDefault();
        // With an unknown service id, the status poll in the first updater run fails.
        track(unsent(BookingStatus.DESPATCHED, "no-such-booking"));
        shadowOf(updaterLooper()).idle();
        // The toast uses its own layout, so its text is read from the toast_tv view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(pl.fp.cmt.robosandwich.R.id.toast_tv);
        assertEquals(fragment.getString(R.string.internet_connection_lost), toast.getText().toString());
        // The failure only raises a toast; the screen stays resumed.
        assertTrue(fragment.isResumed());
    }

    /**
     * Builds a booking that is never saved or sent, with only status, service id and pickup
     * coordinates set.
     */
    private static BookingDAO unsent(BookingStatus status, String serviceId) {
        BookingDAO booking = new BookingDAO();
        booking.status = status.name();
        booking.serviceId = serviceId;
        booking.fromAddress = new AddressDAO();
        booking.fromAddress.setLatitude(PICKUP.latitude);
        booking.fromAddress.setLongitude(PICKUP.longitude);
        return booking;
    }

    private static BookingDAO bookAndStore() throws Exception {
        KSoapBooking booking = new KSoapBooking();
        booking.setAddresses(new Address[] { address("1 Park Row", PICKUP), address("Leeds Station", new LatLng(53.7950, -1.5476)) });
        booking.setPaymentType(PaymentType.CASH);
        PassengerContact passenger = new PassengerContact();
        passenger.setName("Ann Rider");
        passenger.setPhone("07700900123");
        passenger.setEmail("ann@example.com");
        booking.setPassenger(passenger);
        BookingResults results = TaxiBookingService.getInstance().bookACab(booking);
        // The first result's id is the service id that the stored row is matched on in the loop
        // below.
        BookingDatabaseHelper.addBookingsToDb(booking, AccountDAO.getCurrentAccount(), results.getResults().get(0));
        for (BookingDAO stored : BookingDAO.getAllBookings()) {
            if (stored.serviceId.equals(results.getResults().get(0).getInformation().getId())) {
                return stored;
            }
        }
        throw new AssertionError("booking not stored");
    }

    private static Address address(String street, LatLng position) {
        Address address = new Address();
        address.setStreetName(street);
        address.setTownOrDistrict("Leeds");
        address.setPosition(new Position(position.latitude, position.longitude));
        return address;
    }

    private void track(BookingDAO booking) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrackFragment track = TrackFragment.newInstance(booking);
        // as the booking history opens it
        activity.openFragmentWithBundle(track, track.getArguments(), TrackFragment.TRACK_TAG);
        // Idling the main looper lets the fragment transaction run, so the lookup by tag finds the
        // attached fragment.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (TrackFragment) activity.getFragmentManager().findFragmentByTag(TrackFragment.TRACK_TAG);
    }

    /** Lets the updater thread run what is due, then the screen; the cab button centres on the taxi. */
    private LatLng taxiPositionAfter(int seconds) {
        shadowOf(updaterLooper()).idleFor(Duration.ofSeconds(seconds));
        return taxiPosition();
    }

    private LatLng taxiPosition() {
        // The updater is drained before the main looper, so whatever it posts is handled before
        // the camera is read.
        shadowOf(updaterLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getView().findViewById(R.id.cabBtn).performClick();
        return fragment.mapView.getMap().getCameraPosition().target;
    }

    /** The newest updater thread's looper (earlier tests' screens may still be running theirs). */
    private static Looper updaterLooper() {
        Looper newest = null;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            Thread thread = looper.getThread();
            // Dead threads are skipped, and the highest thread id marks the newest live updater.
            if (thread.getName().equals("TaxiPositionUpdater") && thread.isAlive()
                    && (newest == null || thread.getId() > newest.getThread().getId())) {
                newest = looper;
            }
        }
        assertTrue("updater not running", newest != null);
        return newest;
    }

    private static double distanceToPickup(LatLng point) {
        // Planar distance in degrees, not metres; it is only used to compare two points against
        // the same pickup.
        return Math.hypot(point.latitude - PICKUP.latitude, point.longitude - PICKUP.longitude);
    }
}
