/*
 * Plants the data an earlier app left behind (profile keys in the default SharedPreferences and
 * two SQLite databases), starts SplashActivity under Robolectric, then checks the new database and
 * preferences. The splash delay is run by idling the main looper for splash_timeout, after which
 * the activity the splash started is read. The tests cover a full migration that adds nothing when
 * repeated, the merging of an identical address, and a start with no old data.
 */
package com.alrenix.taxi.OldAppTransition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.core.SplashActivity;
import com.alrenix.taxi.db.TaxiDatabaseHelper;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.preferences.TaxiSharedPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OldAppMigrationTest {

    /**
     * Robolectric gives each test a fresh application, so databases and preferences do not carry
     * over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Writes what the old app left: its profile keys and its two databases. */
    private void writeOldAppData() {
        // defaultFromAddress and defaultToAddress hold the old address ids 1 and 2, which are
        // checked later through getDefaultFrom and getDefaultTo.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("name", "Ann Smith")
                .putString("phone", "07700900123").putString("email", "ann@example.com").putString("callback", "SMS")
                .putString("accountName", "Alrenix Business").putString("accountPassword", "secret")
                .putLong("defaultFromAddress", 1).putLong("defaultToAddress", 2).commit();
        SQLiteDatabase addresses = app.openOrCreateDatabase("address-db", Context.MODE_PRIVATE, null);
        addresses.execSQL("CREATE TABLE ADDRESS (_id INTEGER PRIMARY KEY, HOUSE_NO TEXT, POST_CODE TEXT, STREET_NAME TEXT,"
                + " TOWN_OR_DISTRICT TEXT, LATITUDE REAL NOT NULL, LONGITUDE REAL NOT NULL, FAVOURITE INTEGER NOT NULL,"
                + " ACTIVE INTEGER NOT NULL)");
        // Row 2 has no post code, which is expected to become "-". Row 3 is a favourite but
        // inactive, and it is expected not to appear, which leaves only rows 1 and 2.
        addresses.execSQL("INSERT INTO ADDRESS VALUES (1, '10', 'SW1A 2AA', 'Downing Street', 'London', 51.5034, -0.1276, 1, 1),"
                + " (2, '1', NULL, 'High Street', 'Oxford', 51.752, -1.2577, 0, 1),"
                + " (3, '5', 'M3 4LZ', 'Deansgate', 'Manchester', 53.4794, -2.2453, 1, 0)");
        addresses.close();
        SQLiteDatabase bookings = app.openOrCreateDatabase("bookings-db", Context.MODE_PRIVATE, null);
        bookings.execSQL("CREATE TABLE BOOKING (_id INTEGER PRIMARY KEY, SERVICE_ID TEXT, JOB TEXT, BOOKING_DATE INTEGER,"
                + " STATUS TEXT, NOTES TEXT, HIDDEN INTEGER, FROM_ADDRESS_ID INTEGER, TO_ADDRESS_ID INTEGER,"
                + " VIA_ADDRESS_ID INTEGER)");
        // Booking 3 is hidden (HIDDEN 1) and is expected to stay behind. Of the other two, booking
        // 2 has the later BOOKING_DATE (…900000 against …000000) and is expected first in
        // getAllBookings.
        bookings.execSQL("INSERT INTO BOOKING VALUES (1, 'S-1', 'J1', 1400000000000, 'COMPLETED', NULL, NULL, 1, 2, NULL),"
                + " (2, 'S-2', 'J2', 1400000900000, 'BOOKED', 'Ring twice', NULL, 2, 1, NULL),"
                + " (3, 'S-3', 'J3', 1400000500000, 'CANCELLED', NULL, 1, 1, 2, NULL)");
        bookings.close();
    }

    private Intent startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper for the splash timeout runs the delayed step that starts the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(app.getResources().getInteger(R.integer.splash_timeout)));
        // Reads the Intent of the activity the splash started, without launching it.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static long rows(String table) {
        // Counts rows in the new app's database, not in the old files.
        return DatabaseUtils.queryNumEntries(TaxiDatabaseHelper.getDatabase(), table);
    }

    @Test
    public void firstStartMigratesTheOldAppOnceThenOpensMain() {
        writeOldAppData();

        Intent next = startSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A non-empty stored app version shows that the run was recorded.
        assertFalse(new TaxiSharedPreferences().getAppVersion().isEmpty());
        AccountDAO account = AccountDAO.getCurrentAccount();
        // The current account is built from the old profile rather than being the default one.
        assertFalse(AccountDAO.isDefaultAccount(account));
        assertEquals("Ann Smith 07700900123 ann@example.com SMS Alrenix Business secret", account.fullName + " "
                + account.phone + " " + account.email + " " + account.callback + " " + account.accountName + " " + account.password);

        // The hidden booking stays behind; both bookings share the two address rows.
        BookingDAO.BookingList bookings = BookingDAO.getAllBookings();
        assertEquals(2, bookings.size());
        BookingDAO latest = bookings.get(0);
        assertEquals("S-2 J2 BOOKED Ring twice High Street Downing Street", latest.serviceId + " " + latest.jobNumber + " "
                + latest.status + " " + latest.notes + " " + latest.fromAddress.getStreetName() + " " + latest.toAddress.getStreetName());
        // Migrated bookings are tied to the default account, not to the profile's account.
        assertEquals(AccountDAO.getDefaultAccount().getId(), latest.account.getId());
        // Booking 2 starts at address 2, where booking 1 ends, and both point at the same row id,
        // so an address is not copied once per booking.
        assertEquals(latest.fromAddress.getId(), bookings.get(1).toAddress.getId());
        // Three old rows become two: rows 1 and 2, without row 3.
        assertEquals(2, rows("address"));
        assertEquals("Downing Street", AddressDAO.getDefaultFrom().getStreetName());
        assertEquals("-", AddressDAO.getDefaultTo().getPostCode());
        assertEquals(1, AddressDAO.getFavourites().size());
        assertEquals("Downing Street", AddressDAO.getFavourites().get(0).getStreetName());

        // Neither a second start nor migrating the databases again adds rows.
        long accounts = rows("account");
        // Running the database step again and starting the splash a second time must leave every
        // count as it was.
        UpdateTransition.updateDatabase(app);
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        assertEquals(2, rows("booking"));
        assertEquals(2, rows("address"));
        assertEquals(accounts, rows("account"));
    }

    @Test
    public void anOldFavouriteLikeABookingsAddressStaysAFavourite() {
        writeOldAppData();
        // The same place as address 2, which a booking already brought over, but a favourite.
        SQLiteDatabase addresses = app.openOrCreateDatabase("address-db", Context.MODE_PRIVATE, null);
        // Same text and coordinates as row 2, but marked as a favourite.
        addresses.execSQL("INSERT INTO ADDRESS VALUES (4, '1', NULL, 'High Street', 'Oxford', 51.752, -1.2577, 1, 1)");
        addresses.close();

        startSplash();

        // Still two rows: row 4 merges into row 2, which now counts as a favourite too, giving two
        // favourites.
        assertEquals(2, rows("address"));
        assertEquals(2, AddressDAO.getFavourites().size());
        assertEquals("High Street", AddressDAO.getFavourites().get(0).getStreetName());
    }

    @Test
    public void withoutOldAppDataNothingIsMigrated() {
        // Nothing is written beforehand, so the splash finds no old data.
        startSplash();

        assertEquals(0, rows("booking"));
        assertEquals(0, rows("address"));
        // The file check also shows that looking for old data does not create the old databases.
        assertFalse(app.getDatabasePath("bookings-db").exists() || app.getDatabasePath("address-db").exists());
    }
}
