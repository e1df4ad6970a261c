package com.alrenix.taxi.track.communication.update;

import com.alrenix.taxi.webservice.ws.exceptions.AlrenixWebserviceException;

/**
 * Told when a poll for the vehicle position fails. Called on the updater's thread.
 */
public interface OnPollFailedListener {

    void pollFailed(AlrenixWebserviceException exception);
}
