package com.alrenix.taxi.preferences;

/**
 * Whether the account password is kept after a successful verification. The account screen's
 * remember-password switch is checked for SAVED.
 */
public enum PasswordMode
{
 SAVED, UNSAVED;

 public boolean isPasswordSaved()
 {
  return this == SAVED;
 }

 public PasswordMode switchMode()
 {
  return this == SAVED ? UNSAVED : SAVED;
 }
}
