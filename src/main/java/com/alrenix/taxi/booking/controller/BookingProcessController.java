package com.alrenix.taxi.booking.controller;

import android.app.FragmentManager;

import com.alrenix.taxi.booking.dialog.ConfirmationDialog;
import com.alrenix.taxi.booking.dialog.InputAccountPasswordDialog;
import com.alrenix.taxi.booking.model.Booking;
import com.alrenix.taxi.booking.model.converter.BookingConverter;
import com.alrenix.taxi.booking.net.contract.IBookRequestListener;
import com.alrenix.taxi.booking.net.listener.BookSpiceRequestListener;
import com.alrenix.taxi.booking.net.request.BookSpiceRequest;
import com.alrenix.taxi.core.global.dialog.DialogFactory;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.preferences.PasswordManager;
import com.alrenix.taxi.webservice.ksoap.model.KSoapBooking;
import com.alrenix.taxi.webservice.ksoap.model.PaymentType;
import com.alrenix.taxi.ws.LoginHelper;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;

/**
 * Booking process is initalised here
 */
public class BookingProcessController {
	private final FragmentManager fragmentManager;

	private final ProcessType processType;

	private final SpiceManager bookingSpiceManager;

	private final IBookRequestListener bookRequestListener;

	private final CollectiveProcessListener processListener;

	private final Booking booking;

	/**
	 * 
	 * @param booking
	 *            contains all booking information
	 * @param processType
	 *            contains information about booking type
	 * @param fragmentManager
	 * @param bookingSpiceManager
	 *            new request for the web service
	 * @param bookRequestListener
	 *            listener for the booking request
	 * @param processListener
	 *            confirmation listeners
	 */
	public BookingProcessController(Booking booking,
			ProcessType processType, FragmentManager fragmentManager,
			SpiceManager bookingSpiceManager,
			IBookRequestListener bookRequestListener,
			CollectiveProcessListener processListener) {
		this.processType = processType;
		this.fragmentManager = fragmentManager;
		this.bookingSpiceManager = bookingSpiceManager;
		this.bookRequestListener = bookRequestListener;
		this.processListener = processListener;
		this.booking = booking;
	}

	/**
	 * begins proccess either full or rebooking
	 */
	public void beginProcess() {
		// Booking goes ahead only when a user profile is stored. Without one, the empty profile
		// dialog is shown and no request is sent.
		if (LoginHelper.userProfileExists()) {
			// The payment method is filled in before the confirmation dialog because that dialog
			// displays it.
			fillMissingFields();
			// FULL waits for the confirmation dialog, whose listener later calls bookingConfirmed.
			// Every other process type calls it straight away.
			if (processType == ProcessType.FULL) {
				// Show confirmation dialog, its listener continues the process
				DialogFactory.showConfirmationDialog(booking.getFrom(),
						booking.getPaymentMethod(), processListener,
						fragmentManager);
			} else
				bookingConfirmed();
		} else {
			// User profile does not exist
			DialogFactory.emptyProfileDialog(fragmentManager);
		}
	}

	/**
	 * when confirmed booking is made
	 */
	public void bookingConfirmed() {
		// Ask user for a password if needed
		if (booking.getPaymentMethodAsEnum() == PaymentType.ACCOUNT && !PasswordManager.isPasswordMemorized()) {
            // Booking stops here until the password dialog returns the typed text to
            // processListener.
            DialogFactory.showAccountPasswordDialog(processListener, fragmentManager);
        } else
			bookACab();
	}

	/**
	 * 
	 * @param password
	 *            sets password and books a cab
	 */
	public void setPasswordAndBookACab(String password) {
		// The password is saved before the request is built, so it is already in place when
		// bookACab runs.
		PasswordManager.saveTemporaryPassword(password);
		bookACab();
	}

	/**
	 * converts booking to ksoapbooking object and sends the book request
	 */
	private void bookACab() {
		KSoapBooking bookingDescription = BookingConverter.convertToKSoapBooking(booking);
		// getLoginAccount below is given this same object, so the account details are set on it
		// first.
		LoginHelper.setAccountDetails(bookingDescription);

		AccountDAO account = LoginHelper
				.getLoginAccount(bookingDescription);

		BookSpiceRequest bookRequest = new BookSpiceRequest(bookingDescription,
				account);

		// All bookings share REQUEST_KEY, and a cached result is never taken in place of a new
		// booking.
		bookingSpiceManager.execute(bookRequest, BookSpiceRequest.REQUEST_KEY,
				DurationInMillis.ALWAYS_EXPIRED,
				new BookSpiceRequestListener(bookRequestListener));
	}

	/**
	 * fills missing fields
	 */
	private void fillMissingFields() {
		// Only a missing method is replaced. A method the user already chose is kept.
		if (booking.getPaymentMethod() == null)
			booking.setPaymentMethod(PaymentTypeSelector.selectPaymentType());
	}

	/**
	 * A single listener serves both the confirmation dialog and the password dialog, so the same
	 * object can be handed to either.
	 */
	public interface CollectiveProcessListener extends
			ConfirmationDialog.ConfirmationListener,
			InputAccountPasswordDialog.AccountPasswordListener {
	}

}
