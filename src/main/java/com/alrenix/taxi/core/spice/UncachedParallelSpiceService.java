package com.alrenix.taxi.core.spice;

import com.octo.android.robospice.UncachedSpiceService;

/**
 * An uncached service that runs several requests at once, so a contact-address lookup and the
 * vehicle preferences fetch do not wait for each other.
 */
public class UncachedParallelSpiceService extends UncachedSpiceService {

    private static final int THREAD_COUNT = 3;

    @Override
    public int getThreadCount() {
        return THREAD_COUNT;
    }
}
