/*
 * Creates and hands out the app's SQLite database. getDatabase keeps one helper per application
 * context and opens the database writable. The first open runs onCreate, which builds the account,
 * address, price and booking tables and inserts the first account row. The schema is at version 1,
 * and onUpgrade changes nothing.
 */
package com.alrenix.taxi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.preferences.CallbackOption;

/**
 * The app's own database of the db.model rows. It is created with the account made on install.
 */
public class TaxiDatabaseHelper extends SQLiteOpenHelper {

    private static TaxiDatabaseHelper instance;

    private final Context context;

    private TaxiDatabaseHelper(Context context) {
        super(context, "taxi.db", null, 1);
        this.context = context;
    }

    /**
     * @return the database of the running application (a new application gets a new helper)
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context appContext = TaxiApplication.getContext();
        // The helper is tied to the context it was made with. When the application context differs
        // from it, the old helper's database is closed before a new helper replaces it.
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.close();
            }
            instance = new TaxiDatabaseHelper(appContext);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, full_name TEXT, phone TEXT,"
                + " email TEXT, callback TEXT, verified INTEGER NOT NULL DEFAULT 0, webservice_password TEXT,"
                + " account_name TEXT, account_number TEXT, password TEXT)");
        db.execSQL("CREATE TABLE address (_id INTEGER PRIMARY KEY AUTOINCREMENT, house_no TEXT, post_code TEXT,"
                + " street_name TEXT, town_or_district TEXT, latitude REAL NOT NULL DEFAULT 0,"
                + " longitude REAL NOT NULL DEFAULT 0, is_recent INTEGER NOT NULL DEFAULT 0,"
                + " is_favourite INTEGER NOT NULL DEFAULT 0, last_used_date INTEGER, added_to_favourite_date INTEGER,"
                + " is_default_from INTEGER NOT NULL DEFAULT 0, is_default_to INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE price (_id INTEGER PRIMARY KEY AUTOINCREMENT, fare REAL NOT NULL DEFAULT 0,"
                + " is_fixed INTEGER NOT NULL DEFAULT 0, distance REAL NOT NULL DEFAULT 0)");
        // A booking points at its addresses, account and price through plain INTEGER id columns,
        // with no foreign key constraints.
        db.execSQL("CREATE TABLE booking (_id INTEGER PRIMARY KEY AUTOINCREMENT, booking_date INTEGER,"
                + " from_address_id INTEGER, via_address_id INTEGER, to_address_id INTEGER, notes TEXT,"
                + " preferences TEXT, account_id INTEGER, price_id INTEGER, job_number TEXT, status TEXT,"
                + " service_id TEXT)");
        // This row gets the lowest _id, which is what AccountDAO reads as the default account; its
        // other columns stay null or 0.
        db.execSQL("INSERT INTO account (callback) VALUES (?)", new Object[]{CallbackOption.NONE.name()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
