/*
 * Maps the three search fields to integer request codes by declaration order (FROM 0, TO 1, VIA 2)
 * and back, and to lowercase names. fromString matches any case, e.g. "Via" gives VIA, and an
 * unknown name throws IllegalArgumentException.
 */
package com.alrenix.taxi.booking.dialog.enums;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public enum SearchField
{
 FROM,
 TO,
 VIA;

 private static List<SearchField> values = Arrays.asList(values());

 public static SearchField fromRequestCode(int requestCode)
 {
  return values.get(requestCode);
 }

 public static boolean contains(int requestCode)
 {
  return values.size() - requestCode > 0;
 }

 public static SearchField fromString(String fieldName)
 {
  return SearchField.valueOf(fieldName.toUpperCase(Locale.ROOT));
 }

 public int toRequestCode()
 {
  return values.indexOf(this);
 }

 @Override
 public String toString()
 {
  return super.toString().toLowerCase(Locale.ROOT);
 }
}
