package com.alrenix.taxi.webservice.ksoap.model;

/**
 * How a booking is paid. UNSET: not chosen yet.
 */
public enum PaymentType {

    ACCOUNT, CASH, UNSET
}
