package com.alrenix.taxi.search;

import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.webservice.ksoap.model.Address;

/**
 * Receives the outcome of an address lookup for one of the booking's address fields.
 */
public interface IAddressListener {
    void setAddress(SearchField searchField, Address address);

    void displayErrorMessage(String message);
}
