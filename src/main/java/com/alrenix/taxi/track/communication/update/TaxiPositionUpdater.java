package com.alrenix.taxi.track.communication.update;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs an update (PollUpdate or FakeUpdate) repeatedly off the UI thread: once at start, then every
 * update interval, on its own HandlerThread, until stopped. The thread has a Looper, so an update
 * may block on the network and may show a toast.
 */
public class TaxiPositionUpdater {

    /**
     * Seconds between two updates unless setUpdateInterval says otherwise.
     */
    private static final int DEFAULT_UPDATE_INTERVAL = 10;

    private final Runnable update;
    private int updateInterval = DEFAULT_UPDATE_INTERVAL;
    private HandlerThread thread;

    public TaxiPositionUpdater(Runnable update) {
        this.update = update;
    }

    /**
     * @param seconds time between two updates, from the next one on
     */
    public void setUpdateInterval(int seconds) {
        updateInterval = seconds;
    }

    /**
     * Starts a new updater thread and runs the first update at once.
     */
    public void startUpdating() {
        thread = new HandlerThread("TaxiPositionUpdater");
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                update.run();
                // Scheduled after the update ends, so slow polls never overlap. After stopUpdating
                // the looper has quit and the post is dropped.
                handler.postDelayed(this, updateInterval * 1000L);
            }
        });
    }

    /**
     * Drops the pending updates and ends the thread; an update in progress still finishes.
     */
    public void stopUpdating() {
        thread.quit();
    }
}
