/*
 * Moves profile, account and address data from shared preferences and old tables into the current
 * models. updateProfile builds a new account from stored profile and account values, but only when
 * the current account has no full name. updateDatabase reads the two default address ids and
 * passes them to DataBaseTransition, whose constructor moves all the tables and then closes the
 * old databases.
 */
package com.alrenix.taxi.OldAppTransition;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alrenix.taxi.OldAppTransition.SharedPreferences.OldAccountData;
import com.alrenix.taxi.OldAppTransition.SharedPreferences.OldProfileData;
import com.alrenix.taxi.db.model.AccountDAO;

import java.util.ArrayList;

public class UpdateTransition {
	public static void updateProfile(SharedPreferences sharedPreferences) {
		AccountDAO account = AccountDAO.getCurrentAccount();
		// An empty full name is taken to mean no profile has been filled in yet. A non-empty one
		// leaves the account as it is, so calling this again changes nothing.
		if(TextUtils.isEmpty(account.fullName)) { // no oldAccount yet, must be upgrading from older app
			OldProfileData oldProfileData = new OldProfileData(sharedPreferences);
			AccountDAO updatedAccount = new AccountDAO();
			updatedAccount.fullName = oldProfileData.getName();
			updatedAccount.phone = oldProfileData.getPhone();
			updatedAccount.email = oldProfileData.getEmail();
			updatedAccount.callback = translateOldProfileCallbackOption(oldProfileData.getCallback());
			// The new object keeps the verified flag, webservice password and account number of
			// the current account. Its accountName is overwritten a few lines below by the stored
			// value.
			updatedAccount.verified = account.verified;
			//keep existing values from account created on install
			updatedAccount.webservicePassword = account.webservicePassword;
			updatedAccount.accountName = account.accountName;
			updatedAccount.accountNumber = account.accountNumber;
			// no current account means we're updating from older app so override
			OldAccountData oldAccountData = new OldAccountData(sharedPreferences);
			updatedAccount.accountName = oldAccountData.getName();
			updatedAccount.password = oldAccountData.getPassword();
			updatedAccount.save();
		}
	}

	public static void updateDatabase(Context appContext) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		new DataBaseTransition(appContext, getDefaultAddresses(sharedPreferences));
	}

	private static String translateOldProfileCallbackOption(OldProfileData.CallbackMethod oldMethod) {
		switch(oldMethod) {
			case Callback:
				return "CALL";
			case SMS:
				return "SMS";
			case Email:
				return "EMAIL";
			case None:
			default:
				return "NONE";
		}
	}

	/**
	 * @return A list with ids of address books, index 0 is "from address", index 1 is "to address"    previous app
	 */
	private static ArrayList<Long> getDefaultAddresses(SharedPreferences sharedPreferences) {
		// Both ids are always added, even when equal to NO_VALUE. The list therefore always has
		// two entries, so DataBaseTransition always runs its default-address step.
		ArrayList<Long> result = new ArrayList<>(2);
		OldProfileData profileData = new OldProfileData(sharedPreferences);
		result.add(profileData.getDefaultFromAddressId());
		result.add(profileData.getDefaultToAddressId());
		return result;
	}
}
