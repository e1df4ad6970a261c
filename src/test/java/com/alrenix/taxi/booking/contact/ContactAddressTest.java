/*
 * Checks what the booking form does when the destination is searched through contacts. It covers
 * three cases: a contact without a postal address, a cancelled pick, and a contact whose address
 * the geocoder resolves. A stub provider registered under the contacts authority answers the
 * form's address query. Static helpers from SearchMapFragmentTest set the geocoder result, read
 * the latest toast and wait for conditions. Each pick call runs one round: it asks the form to
 * search, takes the recorded pick request and feeds the chosen result back to the activity.
 */
package com.alrenix.taxi.booking.contact;

import static com.alrenix.taxi.search.fragment.SearchMapFragmentTest.geocoderFinds;
import static com.alrenix.taxi.search.fragment.SearchMapFragmentTest.place;
import static com.alrenix.taxi.search.fragment.SearchMapFragmentTest.toastText;
import static com.alrenix.taxi.search.fragment.SearchMapFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.booking.dialog.enums.SearchOption;
import com.alrenix.taxi.booking.fragment.BookingFragment;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.core.ui.BookingDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactAddressTest {
    private MainActivity activity;
    private BookingFragment form;

    /** Contact 1 lives at 10 High Street, Leeds; contact 2 has no postal address. */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the uri, selection and order. It returns one row only when the first selection
         * argument is "1", so any other contact id gives an empty cursor. The row carries a single
         * value, matching a one-column projection.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("1".equals(args[0])) {
                cursor.addRow(new Object[] { "10 High Street\nLeeds" });
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedContactsAddressFillsTheField() {
        // Registered before the activity is built, so the form's contact lookup reaches this stub.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Address anna = place("High Street", "LS1 6HL");
        anna.setFeatureName("10");
        // The geocoder is primed with this place, which the test expects to supply the house
        // number, street and postcode of the final field text.
        geocoderFinds(anna);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the booking form through its drawer item; the form is then read back from the
        // content frame.
        activity.findViewById(R.id.booking_item_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form = (BookingFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        BookingDetailView to = (BookingDetailView) activity.findViewById(R.id.to_bdv);
        // Saved so the test can show that a contact without an address leaves the field unchanged.
        String before = to.getContentText();

        pick("2", Activity.RESULT_OK);
        assertEquals(activity.getString(R.string.contact_no_address), toastText());
        assertEquals(before, to.getContentText());

        // A cancelled pick carries no data intent, hence the null contact id.
        pick(null, Activity.RESULT_CANCELED);
        assertEquals(activity.getString(R.string.contact_pick_cancelled), toastText());
        assertTrue(to.isEnabled());

        pick("1", Activity.RESULT_OK);
        // Geocoding finishes off the main thread, so the test waits for the text instead of
        // asserting it at once.
        waitFor(() -> "10 High Street, Leeds, LS1 6HL".equals(to.getContentText()));
        assertTrue(to.isEnabled());
    }

    private void pick(String contactId, int resultCode) {
        form.searchMethodChosen(SearchOption.CONTACTS, SearchField.TO);
        // Robolectric records the for-result request. Passing that same intent to receiveResult
        // routes the result to the request the form made.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, contactId == null ? null
                : new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
