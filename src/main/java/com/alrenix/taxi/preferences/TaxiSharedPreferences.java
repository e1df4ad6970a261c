/*
 * Persists four settings in one private SharedPreferences file: the app version as a plain string,
 * and the booking, password and location selection modes as JSON produced by Gson. Each key has a
 * contains, get, set and remove method, and all four methods use the same literal key name. When a
 * mode key is absent, its getter gets the sentinel "DEFAULT" back from SharedPreferences and
 * returns an in-memory default field instead of parsing. Writes go through apply(), so they are
 * queued and not waited on.
 */
package com.alrenix.taxi.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.core.configuration.AppConfigurationManager;
import com.alrenix.taxi.search.controler.location.selector.LocationSelectionModeFactory;
import com.google.gson.Gson;

public class TaxiSharedPreferences {
	private final SharedPreferences __prefs;
	private final Gson							__gson;

	public TaxiSharedPreferences(SharedPreferences prefs, Gson gson) {
		__prefs = prefs;
		__gson = gson;
	}

	private String appVersion = null;
	/**
	 * Read once per instance from the app configuration, so TaxiApplication must already have a
	 * context when this class is constructed.
	 */
	private BookingMode bookingMode = AppConfigurationManager.getDefaultBookingMode(TaxiApplication.getContext());
	private PasswordMode passwordMode = PasswordMode.SAVED;
	private LocationSelectionModeFactory.Type locationSelectionMode = LocationSelectionModeFactory.Type.VIEWFINDER;

	public TaxiSharedPreferences() {
		// Uses the private file named TAXI_PREFERENCES with a fresh Gson, so every no-argument
		// instance reads and writes the same stored values.
		this(TaxiApplication.getContext().getSharedPreferences("TAXI_PREFERENCES", Context.MODE_PRIVATE), new Gson());
	}

	public boolean containsAppVersion() {
		return __prefs.contains("appVersion");
	}

	public boolean containsBookingMode() {
		return __prefs.contains("bookingMode");
	}

	public boolean containsLocationSelectionMode() {
		return __prefs.contains("locationSelectionMode");
	}

	public boolean containsPasswordMode() {
		return __prefs.contains("passwordMode");
	}

	public String getAppVersion() {
		// With no stored version this returns the field default, which is null.
		return __prefs.getString("appVersion", appVersion);
	}

	public BookingMode getBookingMode() {
		// Example: with no bookingMode key, getString yields "DEFAULT" and the configured default
		// mode is returned; with a stored JSON string, Gson parses it into a BookingMode. Null is
		// returned only when getString itself yields null.
		String jsonStr = __prefs.getString("bookingMode", "DEFAULT");
		return jsonStr == null ? null : jsonStr.equals("DEFAULT") ? bookingMode : __gson.fromJson(jsonStr, BookingMode.class);
	}

	public LocationSelectionModeFactory.Type getLocationSelectionMode() {
		String jsonStr = __prefs.getString("locationSelectionMode", "DEFAULT");
		return jsonStr == null ? null
				: jsonStr.equals("DEFAULT") ? locationSelectionMode
				: __gson.fromJson(jsonStr, LocationSelectionModeFactory.Type.class);
	}

	public PasswordMode getPasswordMode() {
		String jsonStr = __prefs.getString("passwordMode", "DEFAULT");
		return jsonStr == null ? null : jsonStr.equals("DEFAULT") ? passwordMode : __gson.fromJson(jsonStr, PasswordMode.class);
	}

	public void removeAppVersion() {
		__prefs.edit().remove("appVersion").apply();
	}

	public void removeBookingMode() {
		__prefs.edit().remove("bookingMode").apply();
	}

	public void removeLocationSelectionMode() {
		__prefs.edit().remove("locationSelectionMode").apply();
	}

	public void removePasswordMode() {
		__prefs.edit().remove("passwordMode").apply();
	}

	public void setAppVersion(String value) {
		__prefs.edit().putString("appVersion", value).apply();
	}

	public void setBookingMode(BookingMode value) {
		// A null mode is passed to putString as null rather than serialized; a non-null mode is
		// stored as its Gson JSON form.
		String jsonStr = value == null ? null : __gson.toJson(value);
		__prefs.edit().putString("bookingMode", jsonStr).apply();
	}

	public void setLocationSelectionMode(LocationSelectionModeFactory.Type value) {
		String jsonStr = value == null ? null : __gson.toJson(value);
		__prefs.edit().putString("locationSelectionMode", jsonStr).apply();
	}

	public void setPasswordMode(PasswordMode value) {
		String jsonStr = value == null ? null : __gson.toJson(value);
		__prefs.edit().putString("passwordMode", jsonStr).apply();
	}
}
