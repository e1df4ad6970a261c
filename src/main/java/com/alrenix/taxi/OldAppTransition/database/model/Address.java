package com.alrenix.taxi.OldAppTransition.database.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An address of the old app (table ADDRESS), as the migration reads it.
 */
@Getter
@AllArgsConstructor
public class Address {
    private final String houseNo;
    private final String postCode;
    private final String streetName;
    private final String townOrDistrict;
    private final double latitude;
    private final double longitude;
    private final Boolean favourite;
}
