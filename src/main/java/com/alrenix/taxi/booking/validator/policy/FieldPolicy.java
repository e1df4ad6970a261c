/*
 * Reads from resources which search fields must be filled, and the error text to show when one is
 * empty. Each name in the mandatory-field array is parsed case-insensitively into a SearchField.
 * An unrecognised name makes the constructor throw.
 */
package com.alrenix.taxi.booking.validator.policy;

import android.content.res.Resources;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;

import java.util.ArrayList;
import java.util.List;

public class FieldPolicy
{
 private final String errorMessage;

 private final List<SearchField> mandatoryFields = new ArrayList<SearchField>(3);

 public FieldPolicy( Resources res )
 {
  errorMessage = res.getString(R.string.field_is_mandatory);

  String[] fieldNames = res.getStringArray(R.array.mandatory_fields);
  for( String fieldName : fieldNames )
  {
   mandatoryFields.add(SearchField.fromString(fieldName));
  }
 }

 public boolean isFieldMandatory( SearchField field )
 {
  return mandatoryFields.contains(field);
 }

 public String getErrorMessage()
 {
  return errorMessage;
 }
}
