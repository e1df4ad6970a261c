package com.alrenix.taxi.preferences;

import android.text.TextUtils;

import com.alrenix.taxi.db.model.AccountDAO;

/**
 * Knows whether the account password is kept on the device, and holds a password typed for a
 * single booking.
 */
public class PasswordManager {

	private static String temporaryPassword;

	/**
	 * The password counts as memorized when the remember-password mode is on and the current
	 * account holds a password.
	 */
	public static boolean isPasswordMemorized() {
		return new TaxiSharedPreferences().getPasswordMode().isPasswordSaved()
				&& !TextUtils.isEmpty(AccountDAO.getCurrentAccount().password);
	}

	/**
	 * True turns the remember-password mode on. False forgets the password: the mode is left as
	 * it is, but the stored and the temporary password are cleared.
	 */
	public static synchronized void setPasswordMemorized(boolean memorized) {
		if (memorized) {
			new TaxiSharedPreferences().setPasswordMode(PasswordMode.SAVED);
		} else {
			temporaryPassword = null;
			AccountDAO account = AccountDAO.getCurrentAccount();
			if (!TextUtils.isEmpty(account.password)) {
				account.password = null;
				account.save();
			}
		}
	}

	/**
	 * Kept in memory only, for the next booking request (BookSpiceRequest takes it).
	 */
	public static synchronized void saveTemporaryPassword(String password) {
		temporaryPassword = password;
	}

	/**
	 * Returns the temporary password, null if none, and forgets it.
	 */
	public static synchronized String takeTemporaryPassword() {
		String password = temporaryPassword;
		temporaryPassword = null;
		return password;
	}
}
