package com.alrenix.taxi.webservice;

public final class R {

    public static final class drawable {

        public static final int ic_launcher = 0x7f02009d;
    }

    public static final class string {

        public static final int InvalidPosition = 0x7f0b0001;
        public static final int InvalidStatusShouldBeCancelled = 0x7f0b0002;
        public static final int accountNotFound = 0x7f0b0016;
        public static final int app_name = 0x7f0b001e;
        public static final int cannotAuthenticate = 0x7f0b0031;
        public static final int closedAccount = 0x7f0b0037;
        public static final int connectionLost = 0x7f0b0074;
        public static final int deviceBanned = 0x7f0b0093;
        public static final int errorParsingXML = 0x7f0b00a3;
        public static final int general_error = 0x7f0b00c0;
        public static final int invalidAccountPassword = 0x7f0b00c9;
        public static final int mayBeBusyTooAccept = 0x7f0b00d2;
        public static final int multipleAccountsFound = 0x7f0b00d5;
        public static final int noResultReturned = 0x7f0b00db;
        public static final int preferenceNotFound = 0x7f0b00f5;
        public static final int problemWithAccount = 0x7f0b00f6;
        public static final int problemWithBooking = 0x7f0b00f7;
        public static final int problemWithRefreshingBookingData = 0x7f0b00f8;
        public static final int problemWithTheAddressesInBooking = 0x7f0b00f9;
        public static final int problemWithTheFromAddressesInBooking = 0x7f0b00fa;
        public static final int profileSetupError = 0x7f0b00fc;
        public static final int serverCouldNotBeFound = 0x7f0b0127;
        public static final int takeBookingOverThePhone = 0x7f0b013a;
    }
}
