package com.alrenix.taxi.booking.dialog.enums;

/**
 * The ways to fill an address field offered by SearchDialog. Each name, upper-cased, is an entry
 * of R.array.location_options.
 */
public enum SearchOption {
    SEARCH,
    FAVOURITES,
    CONTACTS,
    CLEAR
}
