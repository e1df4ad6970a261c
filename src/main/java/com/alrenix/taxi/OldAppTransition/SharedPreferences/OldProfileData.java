/*
 * Reads profile values from the given SharedPreferences: name, phone, email, password, a callback
 * choice and two default address ids. String getters fall back to an empty string, id getters fall
 * back to NO_VALUE, and the callback falls back to None. UpdateTransition copies the strings and
 * callback into a new account, and puts the two ids into a list for DataBaseTransition.
 */
package com.alrenix.taxi.OldAppTransition.SharedPreferences;

import android.content.SharedPreferences;

public class OldProfileData {
    private SharedPreferences prefs;

    /**
     * Both id getters return this value when their key is missing.
     */
    public static final int NO_VALUE = -1; // don't change! this is the default value for defaultFromAddress & defaultToAddress
    private static final String KEY_DEFAULT_FROM_ADDRESS_ID = "defaultFromAddress"; // address book Ids for old AddressBook entity
    private static final String KEY_DEFAULT_TO_ADDRESS_ID = "defaultToAddress";

    private static final String KEY_NAME = "name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CALLBACK = "callback";

    public OldProfileData(SharedPreferences sharedPreferences) {
        prefs = sharedPreferences;
    }

    /**
     * @return	NO_VALUE or previous default from address id.
     */
    public long getDefaultFromAddressId() {
        return prefs.getLong(KEY_DEFAULT_FROM_ADDRESS_ID, NO_VALUE);
    }

    /**
     * @return	NO_VALUE or previous default to address id.
     */
    public long getDefaultToAddressId() {
        return prefs.getLong(KEY_DEFAULT_TO_ADDRESS_ID, NO_VALUE);
    }

    public String getName() {
        return prefs.getString(KEY_NAME, "");
    }

    public String getPhone() {
        return prefs.getString(KEY_PHONE, "");
    }

    public String getEmail() {
        return prefs.getString(KEY_EMAIL, "");
    }

    public String getPassword() {
        return prefs.getString(KEY_PASSWORD, "");
    }

    public CallbackMethod getCallback() {
        // valueOf needs the stored string to match a constant name exactly, such as "SMS". Any
        // other string makes it throw IllegalArgumentException.
        return CallbackMethod.valueOf(prefs.getString(KEY_CALLBACK, CallbackMethod.None.name()));
    }

    /**
     * UpdateTransition maps these constants through its own switch, not through serviceText. So
     * SMS becomes "SMS" there, not "TEXT".
     */
    public static enum CallbackMethod{
        None(null),
        Callback("CALL"),
        SMS("TEXT"),
        Email("EMAIL");

        private String serviceText;
        private CallbackMethod(String serviceText){
            this.serviceText = serviceText;
        }

        public String getServiceText() {
            return serviceText;
        }
    }
}
