package com.alrenix.taxi.webservice.ksoap.model;

/**
 * The states of a booking at the service, sent by name.
 */
public enum BookingStatus {

    BOOKED, DESPATCHED, ARRIVED, COMPLETED, CANCELLED
}
