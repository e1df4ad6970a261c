/*
 * Maps rows of the address table to objects and back. Reads go through find, which builds one
 * object per cursor row, and through first, which returns the matching row with the lowest _id, or
 * null. save hands every field to the inherited save. fetchLikeThis compares texts with null and
 * empty treated alike and positions within a tolerance, so a caller can find a stored row equal to
 * this address. Flags are stored as 0/1 integers and dates through the inherited toMillis.
 */
package com.alrenix.taxi.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * A stored address: used by bookings (recent), favourite, or the default from/to address. Equal
 * addresses share one row, found with isAlreadyInDatabase/fetchLikeThis.
 */
public class AddressDAO extends DatabaseRow {
    private static final long serialVersionUID = 1L;

    private static final String TABLE = "address";

    private String houseNo;
    private String postCode;
    private String streetName;
    private String townOrDistrict;
    private double latitude;
    private double longitude;
    private boolean isRecent;
    private boolean isFavourite;
    private DateTime lastUsedDate;
    private DateTime addedToFavouriteDate;
    private boolean isDefaultFrom;
    private boolean isDefaultTo;

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getTownOrDistrict() {
        return townOrDistrict;
    }

    public void setTownOrDistrict(String townOrDistrict) {
        this.townOrDistrict = townOrDistrict;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setIsRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setLastUsedDate(DateTime lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }

    public void setAddedToFavouriteDate(DateTime addedToFavouriteDate) {
        this.addedToFavouriteDate = addedToFavouriteDate;
    }

    public void setIsDefaultFrom(boolean isDefaultFrom) {
        this.isDefaultFrom = isDefaultFrom;
    }

    public void setIsDefaultTo(boolean isDefaultTo) {
        this.isDefaultTo = isDefaultTo;
    }

    /**
     * @return true without text (the old app's "-" postcode is none) and without position
     */
    public boolean isEmpty() {
        // An address whose coordinates are both 0, the column default, counts as having no
        // position. For example, houseNo null, postCode "-", the other texts empty and 0/0 gives
        // true.
        return TextUtils.isEmpty(houseNo) && (TextUtils.isEmpty(postCode) || "-".equals(postCode))
                && TextUtils.isEmpty(streetName) && TextUtils.isEmpty(townOrDistrict)
                && latitude == 0 && longitude == 0;
    }

    public boolean isAlreadyInDatabase() {
        // Runs the same query as fetchLikeThis, so the same null-as-empty and tolerance rules
        // decide the answer.
        return fetchLikeThis() != null;
    }

    /**
     * @return the stored row with the same texts (null is empty) and position (within about a
     * centimetre), or null
     */
    public AddressDAO fetchLikeThis() {
        // ifnull on the column and defaultString on the value let null and "" match each other, so
        // a null houseNo finds rows whose house_no is null or empty. The coordinates are bound as
        // text; SQLite converts them for the subtraction, and the tolerance is 1e-7 degrees either
        // way. When several rows match, the one with the lowest _id wins.
        return first("ifnull(house_no, '') = ? AND ifnull(post_code, '') = ? AND ifnull(street_name, '') = ?"
                        + " AND ifnull(town_or_district, '') = ? AND abs(latitude - ?) < 1e-7 AND abs(longitude - ?) < 1e-7",
                StringUtils.defaultString(houseNo), StringUtils.defaultString(postCode),
                StringUtils.defaultString(streetName), StringUtils.defaultString(townOrDistrict),
                String.valueOf(latitude), String.valueOf(longitude));
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("house_no", houseNo);
        values.put("post_code", postCode);
        values.put("street_name", streetName);
        values.put("town_or_district", townOrDistrict);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        // Booleans go in as Boolean values, which SQLite stores as 1 and 0; the lookups below
        // compare against the bound "1".
        values.put("is_recent", isRecent);
        values.put("is_favourite", isFavourite);
        values.put("last_used_date", toMillis(lastUsedDate));
        values.put("added_to_favourite_date", toMillis(addedToFavouriteDate));
        values.put("is_default_from", isDefaultFrom);
        values.put("is_default_to", isDefaultTo);
        save(TABLE, values);
    }

    public static AddressDAO getDefaultFrom() {
        // The bound "1" is text, but the INTEGER column makes SQLite compare it as the number 1.
        // When several rows carry the flag, the lowest _id is returned.
        return first("is_default_from = ?", "1");
    }

    public static AddressDAO getDefaultTo() {
        return first("is_default_to = ?", "1");
    }

    /**
     * @return the favourite addresses, the latest added first
     */
    public static List<AddressDAO> getFavourites() {
        // Rows with no favourite date come last, since SQLite sorts null below any value; rows
        // with equal dates fall back to the newer row first.
        return find("is_favourite = ?", "added_to_favourite_date DESC, _id DESC", "1");
    }

    static AddressDAO load(Long id) {
        return first("_id = ?", String.valueOf(id));
    }

    private static AddressDAO first(String selection, String... args) {
        // Ordering by _id makes the result the oldest matching row, and a query that matches
        // nothing gives null.
        List<AddressDAO> rows = find(selection, "_id", args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<AddressDAO> find(String selection, String orderBy, String... args) {
        List<AddressDAO> result = new ArrayList<>();
        Cursor cursor = query(TABLE, selection, orderBy, args);
        // A new cursor stands before its first row, so moveToNext both visits every row and ends
        // the loop at once on an empty result.
        while (cursor.moveToNext()) {
            AddressDAO address = new AddressDAO();
            address.id = getLong(cursor, "_id");
            address.houseNo = getString(cursor, "house_no");
            address.postCode = getString(cursor, "post_code");
            address.streetName = getString(cursor, "street_name");
            address.townOrDistrict = getString(cursor, "town_or_district");
            address.latitude = getDouble(cursor, "latitude");
            address.longitude = getDouble(cursor, "longitude");
            address.isRecent = getBoolean(cursor, "is_recent");
            address.isFavourite = getBoolean(cursor, "is_favourite");
            address.lastUsedDate = getDateTime(cursor, "last_used_date");
            address.addedToFavouriteDate = getDateTime(cursor, "added_to_favourite_date");
            address.isDefaultFrom = getBoolean(cursor, "is_default_from");
            address.isDefaultTo = getBoolean(cursor, "is_default_to");
            result.add(address);
        }
        cursor.close();
        return result;
    }
}
