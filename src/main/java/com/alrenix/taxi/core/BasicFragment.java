package com.alrenix.taxi.core;

import android.app.Fragment;

/**
 * Base of the screens that MainActivity shows in its content frame.
 */
public class BasicFragment extends Fragment
{
}
