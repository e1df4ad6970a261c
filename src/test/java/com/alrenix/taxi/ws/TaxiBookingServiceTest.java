package com.alrenix.taxi.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alrenix.taxi.webservice.R;
import com.alrenix.taxi.webservice.ksoap.model.Account;
import com.alrenix.taxi.webservice.ksoap.model.Address;
import com.alrenix.taxi.webservice.ksoap.model.BookingInformation;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatus;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatusExtended;
import com.alrenix.taxi.webservice.ksoap.model.KSoapBooking;
import com.alrenix.taxi.webservice.ksoap.model.PassengerContact;
import com.alrenix.taxi.webservice.ksoap.model.PaymentType;
import com.alrenix.taxi.webservice.ksoap.model.Position;
import com.alrenix.taxi.webservice.ksoap.model.Preferences;
import com.alrenix.taxi.webservice.ws.exceptions.AlrenixWebserviceException;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taxiservice.TaxiServiceReplacement;

/** TaxiBookingService against a service replacement of its own. */
@RunWith(RobolectricTestRunner.class)
public class TaxiBookingServiceTest {

    private static final Position PICKUP = new Position(53.7980, -1.5460);

    private final TaxiBookingService service = TaxiBookingService.getInstance();

    private interface Call {
        void run() throws AlrenixWebserviceException;
    }

    private TaxiServiceReplacement server;

    /** A service of its own: the default port may be served by another test JVM. */
    @Before
    public void startService() throws Exception {
        int port = freePort();
        server = new TaxiServiceReplacement(port);
        service.setServiceUrl("http://127.0.0.1:" + port + "/TaxiBookingService");
    }

    @After
    public void useConfiguredAddress() {
        server.stop();
        service.setServiceUrl(null);
    }

    @Test
    public void bookingGetsJobNumberThenItsVehicleApproachesThePickup() throws Exception {
        BookingInformation booked = book(PaymentType.CASH, null, null);
        assertFalse(booked.getJobNumber().isEmpty());
        assertEquals(BookingStatus.BOOKED, booked.getStatus());
        assertFalse(booked.getPrice().isIsFixed());

        double previousDistance = Double.MAX_VALUE;
        for (int poll = 0; poll < 3; poll++) {
            BookingStatusExtended status = service.getBookingStatusWithVehicleData(booked.getId());
            assertEquals(BookingStatus.DESPATCHED, status.getStatus());
            Position vehicle = status.getVehicle().getPosition();
            double distance = Math.hypot(vehicle.getLatitude() - PICKUP.getLatitude(),
                                         vehicle.getLongitude() - PICKUP.getLongitude());
            assertTrue(distance < previousDistance);
            previousDistance = distance;
        }
        assertEquals(BookingStatus.DESPATCHED, service.getBookingStatus(booked.getId()));
    }

    @Test
    public void despatchedVehicleOffersTheChosenPreference() throws Exception {
        assertTrue(Arrays.asList(service.getVehiclePreferences()).contains("Minibus (8 seats)"));
        BookingInformation booked = book(PaymentType.CASH, null, "Minibus (8 seats)");
        assertTrue(service.getBookingStatusWithVehicleData(booked.getId()).getVehicle().getVehicleDescription()
                          .contains("Minibus"));
    }

    @Test
    public void cancelledBookingStaysCancelled() throws Exception {
        final String id = book(PaymentType.CASH, null, null).getId();
        assertEquals(BookingStatus.CANCELLED, service.cancelBooking(id));
        assertEquals(BookingStatus.CANCELLED, service.getBookingStatus(id));
        assertRefused(R.string.InvalidStatusShouldBeCancelled, () -> service.cancelBooking(id));
        assertRefused(R.string.noResultReturned, () -> service.getBookingStatus("no-such-booking"));
    }

    @Test
    public void wrongAccountPasswordIsRefusedWithTheServiceMessage() throws Exception {
        assertTrue(service.verifyAccount("Alrenix Business", "1001", "secret").getMessage().contains("verified"));
        assertRefused(R.string.invalidAccountPassword,
                      () -> service.verifyAccount("Alrenix Business", "1001", "wrong"));
        assertRefused(R.string.invalidAccountPassword, () -> book(PaymentType.ACCOUNT, "wrong", null));
        assertTrue(book(PaymentType.ACCOUNT, "secret", null).getPrice().isIsFixed());
    }

    @Test
    public void withoutServerTheCallerGetsTheConnectionMessage() throws Exception {
        service.setServiceUrl("http://127.0.0.1:" + freePort() + "/TaxiBookingService");
        assertRefused(R.string.connectionLost, () -> service.getVehiclePreferences());
    }

    private BookingInformation book(PaymentType payment, String password, String preference)
            throws AlrenixWebserviceException {
        KSoapBooking booking = new KSoapBooking();
        booking.setAddresses(new Address[] {address(PICKUP), address(new Position(53.8175, -1.5822))});
        booking.setPaymentType(payment);
        PassengerContact passenger = new PassengerContact();
        passenger.setName("Ann Smith");
        passenger.setPhone("0113 496 0000");
        booking.setPassenger(passenger);
        if (password != null) {
            Account account = new Account();
            account.setName("Alrenix Business");
            account.setPassword(password);
            booking.setAccount(account);
        }
        if (preference != null) {
            Preferences preferences = new Preferences();
            preferences.setItem(preference);
            booking.setPreferences(preferences);
        }
        return service.bookACab(booking).getResults().get(0).getInformation();
    }

    private static Address address(Position position) {
        Address address = new Address();
        address.setStreetName("Park Row");
        address.setTownOrDistrict("Leeds");
        address.setPosition(position);
        return address;
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void assertRefused(int messageId, Call call) {
        try {
            call.run();
            fail("expected a refusal");
        } catch (AlrenixWebserviceException e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(messageId), e.getMessage());
        }
    }
}
