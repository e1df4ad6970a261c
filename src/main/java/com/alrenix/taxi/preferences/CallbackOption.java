package com.alrenix.taxi.preferences;

import android.content.Context;

/**
 * How the office tells the passenger that the taxi is there. The names are what AccountDAO.callback
 * stores.
 */
public enum CallbackOption
{
 NONE, CALL, SMS, EMAIL;

 /**
  * The profile spinner's entries: the option names, so a picked entry can be stored and read back
  * with valueOf.
  */
 public static String[] enabledOptions( Context context )
 {
  CallbackOption[] options = values();
  String[] names = new String[options.length];
  for( int i = 0; i < options.length; i++ )
   names[i] = options[i].name();
  return names;
 }
}
