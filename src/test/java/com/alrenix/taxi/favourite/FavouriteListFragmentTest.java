/*
 * Robolectric tests check that the favourites list shows only addresses flagged as favourite,
 * newest first, and that picking one fills the via field of the booking form. The list is opened
 * three ways: from the drawer, from BookingFragment.searchMethodChosen, and from the option dialog
 * under the Turkish locale. setUp stores the addresses before MainActivity is built, so every
 * screen reads them. Each test calls fragment() after an action that opens or replaces a screen,
 * so that pending fragment work has run before a lookup by tag.
 */
package com.alrenix.taxi.favourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.ListView;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.booking.dialog.enums.SearchOption;
import com.alrenix.taxi.booking.fragment.BookingFragment;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.core.ui.BookingDetailView;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.favourite.fragment.FavouriteListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FavouriteListFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Save order sets the list order: the later-saved Park Row is row 0 and High Street is row
        // 1. Mill Lane is stored as a non-favourite to show it is left out.
        saveAddress("1", "High Street", true);
        saveAddress("2", "Park Row", true);
        saveAddress("3", "Mill Lane", false);
        // The activity is built only after the rows exist, so the screens it opens can read them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * All three share town, postcode and coordinates, so their shown text differs only in house
     * number and street, for example "1 High Street, Leeds, LS1 1AA".
     */
    private static void saveAddress(String houseNo, String street, boolean favourite) {
        AddressDAO address = new AddressDAO();
        address.setHouseNo(houseNo);
        address.setStreetName(street);
        address.setTownOrDistrict("Leeds");
        address.setPostCode("LS1 1AA");
        address.setLatitude(53.8);
        address.setLongitude(-1.5);
        address.setIsFavourite(favourite);
        address.save();
    }

    /**
     * Unchecked cast: the caller's target type picks T. A tag paired with the wrong type fails
     * with ClassCastException in the caller, and an unknown tag returns null.
     */
    private <T> T fragment(String tag) {
        // Fragment commits are deferred. Running them and idling the looper first makes a fragment
        // opened just before findable.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private ListView favouritesList() {
        // Fails on navigation first, so a list that never opened is not reported later as a null
        // ListView.
        assertNotNull(fragment(FavouriteListFragment.FAVOURITE_LIST_TAG));
        return (ListView) activity.findViewById(R.id.favourites_lv);
    }

    @Test
    public void drawerListsTheFavourites() {
        activity.findViewById(R.id.favourites_item_ll).performClick();
        ListView list = favouritesList();
        assertEquals(2, list.getAdapter().getCount());
        // The latest favourite comes first; the non-favourite is not listed.
        assertEquals("2 Park Row, Leeds, LS1 1AA", list.getAdapter().getItem(0).toString());
        assertEquals("1 High Street, Leeds, LS1 1AA", list.getAdapter().getItem(1).toString());
    }

    @Test
    public void aFavouritePickedForViaFillsViaOnTheBookingForm() {
        activity.openFragment(new BookingFragment(), BookingFragment.BOOKING_TAG);
        BookingFragment form = fragment(BookingFragment.BOOKING_TAG);
        form.searchMethodChosen(SearchOption.FAVOURITES, SearchField.VIA);

        ListView list = favouritesList();
        // Row 1 is the older favourite, High Street. getView builds a row view because
        // performItemClick takes one.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertNotNull(fragment(BookingFragment.BOOKING_TAG));
        BookingDetailView via = (BookingDetailView) activity.findViewById(R.id.via_bdv);
        assertEquals("1 High Street, Leeds, LS1 1AA", via.getContentText());
    }

    @Test
    @Config(qualifiers = "tr")
    public void inTurkishFavouritesChosenInTheDialogFillVia() {
        activity.openFragment(new BookingFragment(), BookingFragment.BOOKING_TAG);
        fragment(BookingFragment.BOOKING_TAG);
        activity.findViewById(R.id.via_bdv).performClick();
        // The option dialog is looked up as "from_dialog" even though the via field opened it.
        // Dialog item 1 then leads to the favourites list, as the next step asserts.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment("from_dialog")).getDialog();
        shadowOf(dialog).clickOnItem(1);

        ListView list = favouritesList();
        // Row 0 is the newest favourite, Park Row, which the via field must then show.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertNotNull(fragment(BookingFragment.BOOKING_TAG));
        BookingDetailView via = (BookingDetailView) activity.findViewById(R.id.via_bdv);
        assertEquals("2 Park Row, Leeds, LS1 1AA", via.getContentText());
    }
}
