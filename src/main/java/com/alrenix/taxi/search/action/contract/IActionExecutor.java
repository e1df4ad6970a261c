/*
 * Operations an action can call: validate a booking or save an address.
 */
package com.alrenix.taxi.search.action.contract;

public interface IActionExecutor {
    void validateBooking();
    void saveAddress();
}
