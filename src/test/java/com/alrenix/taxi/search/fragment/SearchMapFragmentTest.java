/*
 * Robolectric tests of the map search screen inside MainActivity, with the taxi service
 * replacement started and the shadow geocoder fed a fixed address. They check that a searched
 * place with a house number fills a booking field, and that the place under the map centre can be
 * booked while the activity is rebuilt. They also check that a favourite stored with "-" as
 * postcode gets a looked-up postcode, and that the map follows GPS fixes once location is switched
 * on. shown() idles and returns the fragment in the content frame. waitFor polls up to 30 s,
 * advancing the looper clock by 100 ms and parking 10 ms each round.
 */
package com.alrenix.taxi.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.ConfirmationDialog;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.booking.dialog.enums.SearchOption;
import com.alrenix.taxi.booking.fragment.BookingFragment;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.core.ui.BookingDetailView;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.search.address.spice.GeocoderSpiceRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import taxiservice.TaxiServiceReplacement;

@RunWith(RobolectricTestRunner.class)
public class SearchMapFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Started before the activity is built, so the screens reach the replacement from the
        // start.
        TaxiServiceReplacement.startDefault();
        // The controller is kept for recreate() and for the teardown in the location test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void savesTheSearchedPlaceInTheBookingField() {
        // Every geocoder lookup returns this one address, whatever text is searched.
        geocoderFinds(place("New Station Street", "LS1 4DY"));
        activity.findViewById(R.id.booking_item_ll).performClick();
        ((BookingFragment) shown()).searchMethodChosen(SearchOption.SEARCH, SearchField.TO);
        shown();

        ((EditText) activity.findViewById(R.id.search_et)).setText("Leeds station");
        View hints = activity.findViewById(R.id.search_hints_lv);
        // The hints list appears only once search results arrive, so the test waits for it.
        waitFor(() -> hints.getVisibility() == View.VISIBLE);
        ((ListView) hints).performItemClick(null, 0, 0);
        confirm("5");

        waitFor(() -> shown() instanceof BookingFragment);
        // The field reads house number, street, locality and postcode.
        assertEquals("5 New Station Street, Leeds, LS1 4DY",
                ((BookingDetailView) activity.findViewById(R.id.to_bdv)).getContentText());
    }

    @Test
    public void booksThePlaceUnderTheViewfinder() {
        AccountDAO account = AccountDAO.getCurrentAccount();
        account.fullName = "Anna Smith";
        account.phone = "07700900123";
        account.email = "anna@example.com";
        account.save();
        geocoderFinds(place("Briggate", null)); // the postcode service gives the postcode
        // With no other navigation, the content frame holds the map search screen. It is kept to
        // show that an empty house number leaves it in place.
        Fragment map = shown();
        ((MapView) activity.findViewById(R.id.search_map_mv)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLng(new LatLng(53.7985, -1.5425)));
        TextView address = (TextView) activity.findViewById(R.id.search_address_tv);
        waitFor(() -> address.getText().toString().startsWith("Briggate"));
        confirm("");
        assertEquals(activity.getString(R.string.search_house_no_empty), toastText());
        assertSame(map, shown());

        confirm("12");
        // The confirmation dialog is shown after the confirm button returns, so the test waits for
        // its tag.
        waitFor(() -> dialog() != null);
        ((AlertDialog) dialog().getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown();
        // The booking ends while the screen is rebuilt: the new screen takes its result from the cache.
        for (int i = 0; i < 1500 && BookingDAO.getAllBookings().isEmpty(); i++) {
            LockSupport.parkNanos(10000000);
        }
        controller.recreate();
        // The confirmation toast starts with the book_confirmation string and may carry more text
        // after it.
        waitFor(() -> toastText().startsWith(activity.getString(R.string.book_confirmation)));
        AddressDAO from = BookingDAO.getAllBookings().get(0).fromAddress;
        // The typed house number and the looked-up postcode end up together in the stored pickup
        // address.
        assertEquals("12 LS1 6HL", from.getHouseNo() + " " + from.getPostCode());
    }

    @Test
    public void looksUpTheMissingPostcodeOfAMigratedFavourite() {
        // No house number is set, so confirming must supply one.
        AddressDAO favourite = new AddressDAO();
        favourite.setStreetName("Park Row");
        favourite.setTownOrDistrict("Leeds");
        favourite.setPostCode("-"); // as the old app's migration stores a missing postcode
        favourite.setLatitude(53.7954);
        favourite.setLongitude(-1.5484);
        favourite.setIsFavourite(true);
        favourite.save();
        activity.findViewById(R.id.booking_item_ll).performClick();
        ((BookingFragment) shown()).searchMethodChosen(SearchOption.FAVOURITES, SearchField.FROM);
        shown();
        ListView favourites = (ListView) activity.findViewById(R.id.favourites_lv);
        // Picking the favourite fills the pickup field.
        favourites.performItemClick(favourites.getAdapter().getView(0, null, favourites), 0, 0);
        ((BookingFragment) shown()).searchMethodChosen(SearchOption.SEARCH, SearchField.FROM);
        shown();
        confirm("7");

        waitFor(() -> shown() instanceof BookingFragment);
        assertEquals("7 Park Row, Leeds, LS1 4AP",
                ((BookingDetailView) activity.findViewById(R.id.from_bdv)).getContentText());
    }

    @Test
    public void followsTheDeviceEveryMinuteOnceLocationIsSwitchedOn() {
        // The activity from setUp is torn down so that a new one starts with both providers
        // disabled.
        controller.pause().stop().destroy();
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // With both providers off, starting the screen shows the location-failed toast.
        assertEquals(activity.getString(R.string.search_location_failed), toastText());

        // Location is switched on in the settings, and the user comes back.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Pausing and resuming makes the screen see the newly enabled provider. After that, each
        // fix moves the camera.
        controller.pause().resume();
        GoogleMap map = ((MapView) activity.findViewById(R.id.search_map_mv)).getMap();
        // The two fixes are 60 s apart in elapsed time, and both move the camera target.
        fix(locations, 51.50, 0);
        assertEquals(51.50, map.getCameraPosition().target.latitude, 1e-6);
        fix(locations, 51.51, 60);
        assertEquals(51.51, map.getCameraPosition().target.latitude, 1e-6);
    }

    private static void fix(LocationManager locations, double latitude, int second) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(-1.55);
        fix.setTime(System.currentTimeMillis());
        // The long literal keeps the multiplication from overflowing int: 60 × 1000000000 is
        // 60,000,000,000, well above int's 2,147,483,647.
        fix.setElapsedRealtimeNanos(second * 1000000000L);
        shadowOf(locations).simulateLocation(fix);
        // simulateLocation passes the fix to registered listeners, and the idle runs the camera
        // update they post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void geocoderFinds(Address address) {
        // The geocoder is held statically by GeocoderSpiceRequest. setFromLocation makes each
        // reverse lookup return this list.
        shadowOf(GeocoderSpiceRequest.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    public static Address place(String street, String postCode) {
        Address address = new Address(Locale.UK);
        address.setThoroughfare(street);
        address.setLocality("Leeds");
        // A null postcode is allowed and leaves the postcode for the postcode lookup to fill.
        address.setPostalCode(postCode);
        address.setLatitude(53.7951);
        address.setLongitude(-1.5476);
        return address;
    }

    private void confirm(String houseNumber) {
        ((EditText) activity.findViewById(R.id.search_house_no_et)).setText(houseNumber);
        activity.findViewById(R.id.search_confirm_btn).performClick();
    }

    private DialogFragment dialog() {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(ConfirmationDialog.CONFIRMATION_DIALOG_TAG);
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static String toastText() {
        // Returns "" before any toast has been shown, so waitFor can call it in its failure
        // message without throwing.
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(pl.fp.cmt.robosandwich.R.id.toast_tv)).getText().toString();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure message carries the latest toast, which shows what the app last
                // reported.
                fail("timed out " + toastText());
            }
            // Advances the main looper's clock by 100 ms to run delayed tasks, then parks 10 ms of
            // real time so work on other threads can move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(10000000);
        }
    }
}
