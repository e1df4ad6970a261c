/*
 * Drives the booking form inside MainActivity against the service replacement, checking the field
 * texts, the crouton messages and the BookingDAO rows that result. Before each test, two addresses
 * are saved: one as the default pickup and one as the default destination. A test may also save a
 * profile before open builds the activity and installs a fresh BookingFragment. Interaction goes
 * through small helpers: click, book and dialog each idle the main looper briefly so posted work
 * runs, while waitFor and croutonText also sleep in real time for service replies. The controller,
 * activity and fragment fields are reassigned whenever a test rebuilds the activity.
 */
package com.alrenix.taxi.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchOption;
import com.alrenix.taxi.booking.fragment.BookingFragment;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.core.global.dialog.CallDialog;
import com.alrenix.taxi.core.global.dialog.EmptyProfileDialog;
import com.alrenix.taxi.core.ui.BookingDetailView;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.db.model.BookingDAO;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import taxiservice.TaxiServiceReplacement;

/**
 * The booking form as MainActivity hosts it, booking against the service replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingFormTest {

    /**
     * Kept so that tests can recreate, pause, save and destroy the activity. open and the
     * recreation tests replace it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Set by open. book sends the menu action straight to this fragment, so open must run before
     * book.
     */
    private BookingFragment fragment;

    @Before
    public void startService() {
        // Called before every test so each one starts with a running service;
        // stoppedServiceGivesTheFailureMessage stops it partway through.
        TaxiServiceReplacement.startDefault();
        // Croutons are queued beyond a single activity, so a message left from an earlier test
        // could otherwise satisfy croutonText.
        Crouton.cancelAllCroutons();
        // The first address is the default pickup and the second the default destination. This is
        // why the form opens with "12 Alpha Road, Leeds, LS1" and the stored booking goes to Beta
        // Street.
        address("12", "Alpha Road", 53.80, -1.55, true);
        address("3", "Beta Street", 53.82, -1.58, false);
    }

    @After
    public void clearCroutons() {
        Crouton.cancelAllCroutons();
    }

    @Test
    public void filledFormIsBookedConfirmedAndStored() {
        // A profile with no account name means payment falls back to the first payment_list entry,
        // as asserted below.
        profile(null);
        open();
        assertEquals("12 Alpha Road, Leeds, LS1", content(R.id.from_bdv));
        DateTime pickup = DateTime.now().plusDays(1).withTime(10, 30, 0, 0);
        pickTime(pickup);
        assertEquals(pickup.toString(activity.getString(R.string.whenDateTimeFormat)), content(R.id.when_bdv));
        ((EditText) activity.findViewById(R.id.notes_bdv).findViewById(R.id.bdv_content_et)).setText("Ring the bell");
        // The details panel fetches the vehicle preferences once and appends them to the local list.
        click(R.id.details_bs);
        Spinner vehicles = spinner(R.id.vehicle_pref_bdv);
        // Fetched preferences are appended after the local list. So once the count exceeds local,
        // the entry at index local is the first fetched one; for example, with 3 local entries,
        // index 3.
        int local = activity.getResources().getStringArray(R.array.preferences_list).length;
        waitFor(() -> vehicles.getCount() > local);
        String vehicle = (String) vehicles.getItemAtPosition(local);
        vehicles.setSelection(local);
        idle();
        assertEquals(activity.getResources().getStringArray(R.array.payment_list)[0], content(R.id.payment_bdv));

        book();
        String confirmation = croutonText(activity.getString(R.string.book_confirmation));
        // The job number is whatever follows the confirmation prefix in the crouton text, so the
        // prefix followed by "J42" yields "J42".
        String job = confirmation.substring(activity.getString(R.string.book_confirmation).length());
        BookingDAO stored = BookingDAO.getAllBookings().get(0);
        assertEquals(job, stored.jobNumber);
        assertEquals("Ring the bell", stored.notes);
        assertEquals(vehicle, stored.preferences);
        // The pickers set only the date, hour and minute, and pickup has zero seconds and millis,
        // so the stored time must match to the millisecond.
        assertEquals(pickup.getMillis(), stored.bookingDate.getMillis());
        assertEquals("Beta Street", stored.toAddress.getStreetName());

        // Tapping the confirmation resets the form.
        tapCrouton(confirmation);
        assertEquals(activity.getString(R.string.Now), content(R.id.when_bdv));
        assertEquals("", content(R.id.notes_bdv));
    }

    @Test
    public void clearedFromAndPastTimeAreMarkedAndNothingIsSent() {
        profile(null);
        open();
        click(R.id.from_bdv);
        AlertDialog search = dialog("from_dialog");
        String[] options = activity.getResources().getStringArray(R.array.location_options);
        // The CLEAR option is located by matching its enum name against the labels, ignoring case,
        // so the test does not depend on where it sits in the array.
        for (int i = 0; i < options.length; i++) {
            if (SearchOption.CLEAR.name().equalsIgnoreCase(options[i])) {
                shadowOf(search).clickOnItem(i);
            }
        }
        assertEquals(activity.getString(R.string.tap_to_select), content(R.id.from_bdv));
        // A time one day in the past should trip the form's past-time validation.
        pickTime(DateTime.now().minusDays(1));

        book();
        assertEquals(activity.getString(R.string.field_is_mandatory), error(R.id.from_bdv));
        assertEquals(activity.getString(R.string.validation_time_in_past), error(R.id.when_bdv));
        // The destination still holds its default address, so its error line stays hidden while
        // the other two fields show errors.
        assertEquals(View.GONE, activity.findViewById(R.id.to_bdv).findViewById(R.id.bdv_error_tv).getVisibility());
        assertTrue(BookingDAO.getAllBookings().isEmpty());
    }

    @Test
    public void emptyProfileShowsItsDialogAndSendsNothing() {
        // No profile is saved here, so the current account is the one present on install, which
        // the form treats as an empty profile.
        open();
        book();
        assertNotNull(dialog(EmptyProfileDialog.EMPTY_PROFILE_DIALOG_TAG));
        idle();
        assertTrue(BookingDAO.getAllBookings().isEmpty());
    }

    @Test
    public void accountPaymentAsksThePasswordAndSendsTheTypedOne() {
        // A non-null account name also gives the profile an account number and marks it verified,
        // so payment shows the account option and booking asks for a password.
        profile("Alrenix Business");
        open();
        assertEquals(activity.getString(R.string.account), content(R.id.payment_bdv));

        // The test expects the service to reject this first password, leaving nothing stored.
        bookWithPassword("wrong");
        croutonText(activity.getString(R.string.invalidAccountPassword));
        assertTrue(BookingDAO.getAllBookings().isEmpty());
        tapCrouton(activity.getString(R.string.invalidAccountPassword));

        bookWithPassword("secret");
        String job = croutonText(activity.getString(R.string.book_confirmation));
        assertTrue(job.endsWith(BookingDAO.getAllBookings().get(0).jobNumber));
        // The typed password served this booking only.
        assertEquals("", AccountDAO.getCurrentAccount().password);
    }

    @Test
    public void stoppedServiceGivesTheFailureMessage() {
        profile(null);
        open();
        // Stopping the service after the form is open means the booking request cannot reach it,
        // and the form shows the connection-lost message.
        TaxiServiceReplacement.startDefault().stop();
        book();
        croutonText(activity.getString(R.string.connectionLost));
        assertTrue(BookingDAO.getAllBookings().isEmpty());
    }

    @Test
    public void bookingInFlightSurvivesRecreation() {
        profile(null);
        open();
        book();
        // The activity is rebuilt straight after book, before the reply is handled, so the
        // confirmation must reach the new instance.
        controller.recreate();
        // The controller now holds the new activity; the old reference points at the destroyed
        // one, and croutonText searches the views of the current one.
        activity = controller.get();
        String confirmation = croutonText(activity.getString(R.string.book_confirmation));
        assertTrue(confirmation.endsWith(BookingDAO.getAllBookings().get(0).jobNumber));
        // The crouton itself is kept across a rebuild too.
        controller.recreate();
        activity = controller.get();
        croutonText(confirmation);
    }

    @Test
    public void timePickedAfterTheAppWasKilledInTheBackgroundReachesTheForm() {
        open();
        DateTime pickup = DateTime.now().plusDays(2).withTime(9, 15, 0, 0);
        click(R.id.when_bdv);
        DatePickerDialog date = (DatePickerDialog) dialog("when_dialog");
        // DatePicker months start at 0 while Joda months start at 1, so a March pickup (3) is
        // passed as 2.
        date.updateDate(pickup.getYear(), pickup.getMonthOfYear() - 1, pickup.getDayOfMonth());
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // This only confirms that the time dialog is showing. It is left unanswered so that it has
        // to survive the process being killed.
        dialog("TimeDialogTag");
        // Going to the background parcels the saved state; the process is then killed and restored.
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a Parcel and reading it back forces a real serialisation, as
        // happens when the process dies, so nothing can survive as a live object reference.
        state.writeToParcel(parcel, 0);
        // The position must be rewound to the start, or readBundle would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        controller.destroy();
        // setup(restored) hands the bundle to the new activity's creation, so its fragments,
        // including the pending time dialog, are rebuilt from it.
        controller = Robolectric.buildActivity(MainActivity.class).setup(restored);
        activity = controller.get();

        TimePickerDialog timeDialog = (TimePickerDialog) dialog("TimeDialogTag");
        timeDialog.updateTime(pickup.getHourOfDay(), pickup.getMinuteOfHour());
        timeDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(pickup.toString(activity.getString(R.string.whenDateTimeFormat)), content(R.id.when_bdv));
    }

    @Test
    public void aDialogShownOverAnotherIsTheOnlyOneLeftOpen() {
        open();
        click(R.id.from_bdv);
        click(R.id.to_bdv);
        click(R.id.via_bdv);
        // Counts the dialog fragments whose dialog is actually showing. Three clicks open three
        // search dialogs in turn, and only the last may still be shown.
        int open = 0;
        for (Fragment shown : activity.getFragmentManager().getFragments()) {
            open += shown instanceof DialogFragment && ((DialogFragment) shown).getDialog().isShowing() ? 1 : 0;
        }
        assertEquals(1, open);
    }

    @Test
    public void footerCallsTheOffice() {
        open();
        click(R.id.footer_rl);
        // The type argument is written out because dialog infers its return type, which a chained
        // call cannot supply.
        this.<AlertDialog>dialog(CallDialog.CALL_DIALOG_TAG).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("tel:" + activity.getString(R.string.contactPhone),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private void bookWithPassword(String password) {
        book();
        AlertDialog passwordDialog = dialog("InputAccountPasswordDialogTag");
        ((EditText) passwordDialog.findViewById(R.id.inputET)).setText(password);
        passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Exactly one of the two default flags is set, so passing true saves a default pickup and
     * false a default destination.
     */
    private static void address(String houseNo, String street, double lat, double lon, boolean from) {
        AddressDAO address = new AddressDAO();
        address.setHouseNo(houseNo);
        address.setStreetName(street);
        address.setTownOrDistrict("Leeds");
        address.setPostCode("LS1");
        address.setLatitude(lat);
        address.setLongitude(lon);
        address.setIsDefaultFrom(from);
        address.setIsDefaultTo(!from);
        address.save();
    }

    private static void profile(String accountName) {
        AccountDAO account = new AccountDAO();
        account.fullName = "Ann Smith";
        account.phone = "07700900123";
        account.email = "ann@example.com";
        account.accountName = accountName;
        // The account number and the verified flag follow the account name, so a null name gives
        // an unverified profile with no account.
        account.accountNumber = accountName == null ? null : "1001";
        // The stored password stays empty, so the only password a booking can use is the one typed
        // into the dialog.
        account.password = "";
        account.verified = accountName != null;
        account.save();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = new BookingFragment();
        // The form gets no arguments and is opened under its own tag.
        activity.openFragmentWithBundlePopBackStack(fragment, null, BookingFragment.BOOKING_TAG);
        idle();
    }

    private void pickTime(DateTime time) {
        click(R.id.when_bdv);
        DatePickerDialog date = (DatePickerDialog) dialog("when_dialog");
        date.updateDate(time.getYear(), time.getMonthOfYear() - 1, time.getDayOfMonth());
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        TimePickerDialog timeDialog = (TimePickerDialog) dialog("TimeDialogTag");
        timeDialog.updateTime(time.getHourOfDay(), time.getMinuteOfHour());
        timeDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void book() {
        // The fragment's menu handler is called directly with a fake menu item instead of going
        // through the toolbar.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_book));
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Idles first so that a dialog fragment shown by the previous step is attached. The caller
     * must pass the tag of a shown dialog fragment, and T is unchecked, so a wrong type fails at
     * the caller's cast.
     */
    private <T> T dialog(String tag) {
        idle();
        @SuppressWarnings("unchecked")
        T dialog = (T) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        return dialog;
    }

    private Spinner spinner(int bdvId) {
        return (Spinner) activity.findViewById(bdvId).findViewById(R.id.bdv_content_sp);
    }

    private String content(int bdvId) {
        return ((BookingDetailView) activity.findViewById(bdvId)).getContentText();
    }

    private String error(int bdvId) {
        return ((TextView) activity.findViewById(bdvId).findViewById(R.id.bdv_error_tv)).getText().toString();
    }

    /** Waits for a crouton, below the toolbar, whose text starts with the prefix and returns that text. */
    private String croutonText(String prefix) {
        // The lambda cannot assign a captured local, so the found text is passed out through a
        // one-element array.
        String[] found = new String[1];
        // The search covers only content_frame, where croutons are placed below the toolbar.
        waitFor(() -> (found[0] = findText(activity.findViewById(R.id.content_frame), prefix)) != null);
        return found[0];
    }

    private void tapCrouton(String text) {
        View view = croutonView(activity.getWindow().getDecorView(), text);
        // Climbs from the matched text view to the nearest ancestor with a click listener, which
        // is the crouton's clickable container.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Waits until the text has gone from the whole window, so the next step sees the state
        // after the crouton is dismissed.
        waitFor(() -> findText(activity.getWindow().getDecorView(), text) == null);
    }

    /**
     * Depth-first in child order; it returns the first TextView whose text starts with the prefix,
     * or null if there is none.
     */
    private static View croutonView(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = croutonView(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String findText(View root, String prefix) {
        View view = croutonView(root, prefix);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static void idle() {
        // Advancing 20 ms of looper time runs tasks that are due and short delays; longer delays
        // need repeated calls, as waitFor makes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 s of real time. Each round idles the looper 20 ms and sleeps 20 ms so
        // that background threads can deliver their replies.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes an assertion failure instead of leaving the loop
                // running.
                throw new AssertionError(e);
            }
        }
    }
}
