/*
 * Copies details from the current stored account into a booking, picks which account to log in
 * with by payment type, and checks whether the current profile is complete.
 */
package com.alrenix.taxi.ws;

import android.text.TextUtils;

import com.alrenix.taxi.booking.db.BookingDatabaseHelper;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.webservice.ksoap.model.KSoapBooking;
import com.alrenix.taxi.webservice.ksoap.model.PaymentType;

public class LoginHelper {

	public static void setAccountDetails(KSoapBooking booking) {
		AccountDAO accountDAO = AccountDAO.getCurrentAccount();

		// Only account payments get account data; for other payment types the booking's account is
		// left as it was.
		if (booking.getPaymentType().equals(PaymentType.ACCOUNT)) {
			booking.setAccount(BookingDatabaseHelper
					.extractAccountFromAccountDAO(accountDAO));
		}
		
		// Passenger and notification are set from the current account whatever the payment type.
		booking.setPassenger(BookingDatabaseHelper
				.extractPassengerContactFromAccountDAO(accountDAO));
		
		booking.setNotification(BookingDatabaseHelper
				.extractCallBackFromAccountDAO(accountDAO));
	}

	public static AccountDAO getLoginAccount(KSoapBooking booking) {

		if (booking.getPaymentType().equals(PaymentType.ACCOUNT)) {
			return AccountDAO.getCurrentAccount();
		} else {
			return AccountDAO.getDefaultAccount();
		}

	}
	
	public static boolean userProfileExists() {
		AccountDAO currentAccount = AccountDAO.getCurrentAccount();
		
		boolean emailExists = (!TextUtils.isEmpty(currentAccount.email));
		boolean nameExists = (!TextUtils.isEmpty(currentAccount.fullName));
		boolean phoneExists = (!TextUtils.isEmpty(currentAccount.phone));
		
		// True only when email, full name and phone are all non-null and non-empty.
		return emailExists && nameExists && phoneExists;
	}
}
