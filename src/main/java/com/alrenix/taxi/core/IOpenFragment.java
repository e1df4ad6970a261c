package com.alrenix.taxi.core;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Implemented by the activity that hosts the screens: opens a screen over the current one.
 */
public interface IOpenFragment
{
 void openFragmentWithBundle( Fragment fragment, Bundle bundle, String tag );
}
