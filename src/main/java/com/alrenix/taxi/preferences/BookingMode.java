package com.alrenix.taxi.preferences;

/**
 * How the user books: on the map (simplified) or in the full form (detailed). Stored by
 * TaxiSharedPreferences; the profile's booking switch is checked for the simplified mode.
 */
public enum BookingMode
{
 SIMPLIFIED, DETAILED;

 public boolean toggleCheckedState()
 {
  return this == SIMPLIFIED;
 }

 public BookingMode switchMode()
 {
  return this == SIMPLIFIED ? DETAILED : SIMPLIFIED;
 }
}
