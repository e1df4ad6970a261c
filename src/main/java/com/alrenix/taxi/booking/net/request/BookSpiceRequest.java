package com.alrenix.taxi.booking.net.request;

import com.alrenix.taxi.booking.db.BookingDatabaseHelper;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.preferences.PasswordManager;
import com.alrenix.taxi.webservice.ksoap.model.BookingResult;
import com.alrenix.taxi.webservice.ksoap.model.BookingResults;
import com.alrenix.taxi.webservice.ksoap.model.KSoapBooking;
import com.alrenix.taxi.ws.TaxiBookingService;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.retry.DefaultRetryPolicy;

/**
 * Books a cab with the service and stores every booked job in the history database.
 */
public class BookSpiceRequest extends SpiceRequest<BookingResults> {

    /**
     * Shared by every booking, so a booking in flight can be found again after recreation.
     */
    public static final String REQUEST_KEY = BookSpiceRequest.class.getCanonicalName() + "_request";

    private final KSoapBooking bookingDescription;

    private final AccountDAO loginAccount;

    /**
     * A password typed for this booking only (PasswordManager's temporary password) replaces the
     * stored one in the account details LoginHelper put on the booking, and is used up.
     */
    public BookSpiceRequest(KSoapBooking bookingDescription, AccountDAO loginAccount) {
        super(BookingResults.class);
        this.bookingDescription = bookingDescription;
        this.loginAccount = loginAccount;

        String temporaryPassword = PasswordManager.takeTemporaryPassword();
        if (temporaryPassword != null) {
            bookingDescription.getAccount().setPassword(temporaryPassword);
        }
        // A retried booking could book a second cab: a failure is reported, never retried.
        setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
    }

    @Override
    public BookingResults loadDataFromNetwork() throws Exception {
        BookingResults bookingResults = TaxiBookingService.getInstance().bookACab(bookingDescription);
        for (BookingResult bookingResult : bookingResults.getResults()) {
            BookingDatabaseHelper.addBookingsToDb(bookingDescription, loginAccount, bookingResult);
        }
        return bookingResults;
    }
}
