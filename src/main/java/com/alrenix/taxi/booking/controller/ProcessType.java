package com.alrenix.taxi.booking.controller;

/**
 * How BookingProcessController runs a booking: FULL shows the confirmation dialog first,
 * SIMPLIFIED books straight away.
 */
public enum ProcessType {
    FULL,
    SIMPLIFIED
}
