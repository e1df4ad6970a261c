package com.alrenix.taxi.core.spice;

import android.content.Context;

import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.networkstate.NetworkStateChecker;

/**
 * Runs requests that only read or write the local database. Nothing is cached, and the requests
 * run whether a network is there or not.
 */
public class OfflineSpiceService extends UncachedSpiceService {

    @Override
    protected NetworkStateChecker getNetworkStateChecker() {
        // The database is always at hand, so a missing network never fails these requests.
        return new NetworkStateChecker() {
            @Override
            public boolean isNetworkAvailable(Context context) {
                return true;
            }

            @Override
            public void checkPermissions(Context context) {
                // Reading the database needs no permission.
            }
        };
    }
}
