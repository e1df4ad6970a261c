package com.alrenix.taxi.track.fragment.contract;

import com.google.android.gms.maps.model.LatLng;

/**
 * Callbacks through which position updates reach the tracking screen.
 */
public interface IBookingTrackRefresh {

	/**
	 * Adds marker to map
	 * 
	 * @param marker
	 */
	void addMarker(LatLng marker);

	/**
	 * Updates information about taxi
	 * 
	 * @param vehicleDetails
	 */
	void setVehicleDetails(String vehicleDetails);

	/**
	 * Sets message
	 * 
	 * @param message
	 */
	void setMessage(String message);

	/**
	 * Zooms map
	 * 
	 */
	void updateMapZoom();
}
