package com.alrenix.taxi.OldAppTransition.database.model;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A booking of the old app (table BOOKING), as the migration reads it. The address ids refer to the
 * old address database.
 */
@Getter
@AllArgsConstructor
public class Booking {
    private final String serviceId;
    private final String job;
    private final Date bookingDate;
    private final String status;
    private final String notes;
    private final Long fromAddressId;
    private final Long toAddressId;
    private final Long viaAddressId;
}
