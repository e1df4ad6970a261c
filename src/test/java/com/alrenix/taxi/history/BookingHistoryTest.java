/*
 * A single scenario drives the booking history screen inside MainActivity against the taxi service
 * replacement. It books three trips through TaxiBookingService and stores them locally, marks one
 * completed only in the local store, and cancels another only on the service. It then checks the
 * refresh, status grouping, tracking, cancelling, swipe-to-delete with undo, the list after a
 * rebuild, and the return journey. The helpers read the shared activity, fragment and list fields,
 * which are reassigned after back navigation or recreate because the old views are no longer
 * shown. Results appear after the triggering call returns, so each step polls with waitFor.
 */
package com.alrenix.taxi.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.db.BookingDatabaseHelper;
import com.alrenix.taxi.booking.fragment.BookingFragment;
import com.alrenix.taxi.booking.model.Booking;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.dialog.CancelConfirmationDialog;
import com.alrenix.taxi.history.fragment.BookingListFragment;
import com.alrenix.taxi.track.fragment.TrackFragment;
import com.alrenix.taxi.webservice.ksoap.model.Address;
import com.alrenix.taxi.webservice.ksoap.model.BookingResult;
import com.alrenix.taxi.webservice.ksoap.model.KSoapBooking;
import com.alrenix.taxi.webservice.ksoap.model.PaymentType;
import com.alrenix.taxi.webservice.ksoap.model.Position;
import com.alrenix.taxi.ws.LoginHelper;
import com.alrenix.taxi.ws.TaxiBookingService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import taxiservice.TaxiServiceReplacement;

/**
 * The booking history as MainActivity hosts it, against the service replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingHistoryTest {

    private MainActivity activity;
    private BookingListFragment fragment;
    private ListView list;

    @Test
    public void historyListsRefreshesCancelsRemovesAndReturns() throws Exception {
        // Started before any TaxiBookingService call, because book() and cancelBooking reach the
        // service directly.
        TaxiServiceReplacement.startDefault();
        // book() fills each booking from the stored account through LoginHelper, so the
        // passenger's details are saved first.
        AccountDAO passenger = AccountDAO.getCurrentAccount();
        passenger.fullName = "Ann Smith";
        passenger.phone = "07700900123";
        passenger.email = "ann@example.com";
        passenger.save();
        TaxiBookingService service = TaxiBookingService.getInstance();
        // Two streets give a pickup and a destination. The single street of the next booking gives
        // a pickup only, which later shows as a route with no arrow.
        String active = book("Alpha Road", "Beta Street");
        String cancelledElsewhere = book("Gamma Lane");
        String completed = book("Epsilon Close", "Zeta Drive");
        // A trip of the past, and a booking the office has cancelled meanwhile. The service moves
        // the active one on (booked -> despatched) when the list asks for its status.
        BookingDAO done = stored(completed);
        // Changed only locally. The list must keep this completed status after asking the service.
        done.status = "COMPLETED";
        done.save();
        // Cancelled only on the service, so the local row keeps its old status until the list
        // refreshes. This is why the wait below checks that row 2 becomes CANCELLED.
        service.cancelBooking(cancelledElsewhere);

        // The controller is kept so the same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = new BookingListFragment();
        activity.openFragment(fragment, BookingListFragment.BOOKING_LIST_TAG);
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.bookings_elv);
        // All three conditions are needed: three rows, the refresh indicator off, and the
        // service-side cancellation copied into the row.
        waitFor(() -> list.getCount() == 3 && !refreshing() && "CANCELLED".equals(row(2).status));

        // Refreshed, grouped by status (despatched, completed, cancelled), a header on each group's first row.
        assertEquals(active, row(0).serviceId);
        assertEquals("DESPATCHED", row(0).status);
        assertEquals(completed, row(1).serviceId);
        assertEquals(cancelledElsewhere, row(2).serviceId);
        assertEquals("CANCELLED", stored(cancelledElsewhere).status);
        // Each group here has one booking, so every row is the first of its group and shows a
        // header.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.booking_header_bs).getVisibility());
        }
        assertEquals("Despatched", text(0, R.id.bs_label_tv));
        assertEquals("1 Alpha Road, London → 1 Beta Street, London", text(0, R.id.booking_route_tv));
        assertEquals("1 Gamma Lane, London", text(2, R.id.booking_route_tv)); // no destination, no arrow

        // Track the despatched one: the tracking screen opens over the list, back returns to it.
        action(0, R.id.action_track);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof TrackFragment);
        activity.getFragmentManager().popBackStackImmediate(); // back (Robolectric's onBackPressed only finishes)
        // Returning from the back stack rebuilt the list fragment's views, so the old ListView
        // reference is stale.
        list = (ListView) activity.findViewById(R.id.bookings_elv);
        // The child count check makes sure row views are laid out, since text() and action() read
        // them through getChildAt.
        waitFor(() -> list.getCount() == 3 && list.getChildCount() == 3 && !refreshing());

        // Cancel the active one through its action mode and the confirmation dialog.
        action(0, R.id.action_cancel);
        // The confirmation dialog is found by its tag, and its positive button confirms the
        // cancellation.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(CancelConfirmationDialog.CANCEL_CONFIRMATION_DIALOG_TAG);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The cancelled booking moves into the cancelled group behind the one cancelled elsewhere,
        // giving the order completed, cancelledElsewhere, active. isInProgress must clear before
        // the status is read.
        waitFor(() -> active.equals(row(2).serviceId) && !row(2).isInProgress);
        assertEquals("CANCELLED", row(2).status);
        assertEquals("CANCELLED", stored(active).status);
        assertEquals(completed, row(0).serviceId);
        // Row 2 is now the second row of the cancelled group, so its header is hidden.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.booking_header_bs).getVisibility());

        // Swipe the completed one away: deleted with a message, the undo brings it back.
        swipe(0);
        waitFor(() -> list.getCount() == 2);
        // The delete reaches the local store at once, not after the undo popup is gone.
        assertNull(stored(completed));
        assertEquals(activity.getString(R.string.booking_deleted),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(pl.fp.cmt.robosandwich.R.id.toast_tv)).getText().toString());
        PopupWindow undo = shadowOf(activity.getApplication()).getLatestPopupWindow();
        undo.getContentView().findViewById(de.timroes.android.listview.R.id.undo).performClick();
        waitFor(() -> list.getCount() == 3);
        assertEquals(completed, row(0).serviceId);
        // Undo brings back the row and its stored status, not only the list entry.
        assertEquals("COMPLETED", stored(completed).status);
        // Swiping still works after a removal.
        swipe(0);
        waitFor(() -> list.getCount() == 2);
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(de.timroes.android.listview.R.id.undo).performClick();
        waitFor(() -> list.getCount() == 3);

        // A rebuilt screen shows the saved list.
        controller.recreate();
        activity = controller.get();
        fragment = (BookingListFragment) activity.getFragmentManager().findFragmentByTag(BookingListFragment.BOOKING_LIST_TAG);
        list = (ListView) activity.findViewById(R.id.bookings_elv);
        waitFor(() -> list.getCount() == 3 && list.getChildCount() == 3 && !refreshing());
        // The order from before the rebuild holds, with the office-cancelled booking in row 1.
        assertEquals(cancelledElsewhere, row(1).serviceId);

        // Return journey: the booking form opens from the destination back to the pickup.
        action(0, R.id.action_return_journey);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof BookingFragment);
        // The new form gets the return booking as a Parcelable in its arguments under
        // BOOKING_PERSISTENCE_KEY.
        Booking returnTrip = shown.getArguments().getParcelable(Booking.BOOKING_PERSISTENCE_KEY);
        assertEquals("Zeta Drive", returnTrip.getFrom().getStreetName());
        assertEquals("Epsilon Close", returnTrip.getTo().getStreetName());
    }

    private String book(String... streets) throws Exception {
        KSoapBooking booking = new KSoapBooking();
        Address[] addresses = new Address[streets.length];
        for (int i = 0; i < streets.length; i++) {
            // Stops get latitudes 51.50, 51.52, 51.54 and so on, so each stop has its own
            // position. The longitude is fixed at -0.12.
            addresses[i] = address(streets[i], 51.50 + 0.02 * i);
        }
        booking.setAddresses(addresses);
        booking.setPaymentType(PaymentType.CASH);
        booking.setNotes("");
        LoginHelper.setAccountDetails(booking);
        // Only the first result is used. Its information id is the serviceId by which the list and
        // the local store identify the booking.
        BookingResult result = TaxiBookingService.getInstance().bookACab(booking).getResults().get(0);
        // Stores the booking locally the way the app does, so the history has rows to show.
        BookingDatabaseHelper.addBookingsToDb(booking, LoginHelper.getLoginAccount(booking), result);
        return result.getInformation().getId();
    }

    private static Address address(String street, double latitude) {
        Address address = Address.getEmptyAddress();
        address.setBuildingNameorNumber("1");
        address.setStreetName(street);
        address.setTownOrDistrict("London");
        address.setPosition(new Position(latitude, -0.12));
        return address;
    }

    /**
     * Scans every stored booking and returns null when none matches, which is how the test checks
     * a deletion.
     */
    private static BookingDAO stored(String serviceId) {
        for (BookingDAO booking : BookingDAO.getAllBookings()) {
            if (serviceId.equals(booking.serviceId)) {
                return booking;
            }
        }
        return null;
    }

    private String text(int position, int viewId) {
        return ((TextView) list.getChildAt(position).findViewById(viewId)).getText().toString();
    }

    private BookingDAO row(int position) {
        return (BookingDAO) list.getItemAtPosition(position);
    }

    private boolean refreshing() {
        return ((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(R.id.swipe_srl)).isRefreshing();
    }

    /** Drags a row to the right, past half the list's width. */
    private void swipe(int position) {
        View row = list.getChildAt(position);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // 10 px inside the list's left edge and 5 px above the row's bottom, so the touch lands
        // inside that row and not on the next one.
        float x = at[0] + 10;
        float y = at[1] + row.getBottom() - 5;
        long time = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move covers a third of the width and the release 80%, at 0, 50 and 100 ms, so the
        // drag passes half the width.
        list.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + list.getWidth() / 3, y, 0));
        list.onTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + list.getWidth() * 0.8f, y, 0));
    }

    /** Taps a row and picks an item of the action mode it opens. */
    private void action(int position, int itemId) throws Exception {
        list.performItemClick(list.getChildAt(position), position, position);
        // actionMode is a private field of the fragment, read by reflection to reach the mode the
        // click opened. If no mode opened, the next lines throw NullPointerException.
        Field field = BookingListFragment.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(fragment);
        // Checks that the item is visible before running it, so an action the menu hides for this
        // booking's status fails the test instead of running anyway.
        assertTrue(mode.getMenu().findItem(itemId).isVisible());
        mode.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // 20 s wall-clock limit. When it passes, assertFalse fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            // Sleeps in real time so work outside the main thread can progress, then advances the
            // main looper's clock by 50 ms so tasks posted or delayed there run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
