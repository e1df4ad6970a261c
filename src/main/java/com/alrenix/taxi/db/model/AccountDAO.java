package com.alrenix.taxi.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.alrenix.taxi.preferences.CallbackOption;

/**
 * The user's profile and business account. The account made on install is the default one; the
 * newest stored account is the current one (older rows stay, bookings refer to them).
 */
public class AccountDAO extends DatabaseRow {
    private static final long serialVersionUID = 1L;

    private static final String TABLE = "account";

    public String fullName;
    public String phone;
    public String email;
    /** A CallbackOption name. */
    public String callback = CallbackOption.NONE.name();
    public boolean verified;
    public String webservicePassword;
    public String accountName;
    public String accountNumber;
    public String password;

    /**
     * @return the current account, never null
     */
    public static AccountDAO getCurrentAccount() {
        return first(null, "_id DESC");
    }

    public static AccountDAO getDefaultAccount() {
        return first(null, "_id ASC");
    }

    public static boolean isDefaultAccount(AccountDAO account) {
        return account.id != null && account.id.equals(getDefaultAccount().id);
    }

    /**
     * Updates a stored account; a new one is inserted and so becomes the current account.
     */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("full_name", fullName);
        values.put("phone", phone);
        values.put("email", email);
        values.put("callback", callback);
        values.put("verified", verified);
        values.put("webservice_password", webservicePassword);
        values.put("account_name", accountName);
        values.put("account_number", accountNumber);
        values.put("password", password);
        save(TABLE, values);
    }

    static AccountDAO load(Long id) {
        return first("_id = ?", null, String.valueOf(id));
    }

    private static AccountDAO first(String selection, String orderBy, String... args) {
        Cursor cursor = query(TABLE, selection, orderBy, args);
        AccountDAO account = null;
        if (cursor.moveToFirst()) {
            account = new AccountDAO();
            account.id = getLong(cursor, "_id");
            account.fullName = getString(cursor, "full_name");
            account.phone = getString(cursor, "phone");
            account.email = getString(cursor, "email");
            account.callback = getString(cursor, "callback");
            account.verified = getBoolean(cursor, "verified");
            account.webservicePassword = getString(cursor, "webservice_password");
            account.accountName = getString(cursor, "account_name");
            account.accountNumber = getString(cursor, "account_number");
            account.password = getString(cursor, "password");
        }
        cursor.close();
        return account;
    }
}
