/*
 * Reads the account name and account password stored under fixed keys in the given
 * SharedPreferences, returning an empty string when a key is missing.
 */
package com.alrenix.taxi.OldAppTransition.SharedPreferences;

import android.content.SharedPreferences;

public class OldAccountData {
    private SharedPreferences prefs;

    private static final String KEY_ACCOUNT_PASSWORD = "accountPassword";
    private static final String KEY_ACCOUNT_NAME = "accountName";


    public OldAccountData(SharedPreferences sharedPreferences) {
        prefs = sharedPreferences;
    }

    public String getName() {
        return prefs.getString(KEY_ACCOUNT_NAME, "");
    }

    public String getSharedPreferencePassword() {
        return prefs.getString(KEY_ACCOUNT_PASSWORD, "");
    }

    /**
     * Returns the same value as getSharedPreferencePassword; updateProfile reads the password
     * through this method.
     */
    public String getPassword() {
        return getSharedPreferencePassword();
    }
}
