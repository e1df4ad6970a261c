package com.alrenix.taxi.booking.db;

import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.db.model.PriceDAO;
import com.alrenix.taxi.webservice.ksoap.model.Account;
import com.alrenix.taxi.webservice.ksoap.model.Address;
import com.alrenix.taxi.webservice.ksoap.model.BookingInformation;
import com.alrenix.taxi.webservice.ksoap.model.BookingResult;
import com.alrenix.taxi.webservice.ksoap.model.KSoapBooking;
import com.alrenix.taxi.webservice.ksoap.model.PassengerContact;
import com.alrenix.taxi.webservice.ksoap.model.Preferences;
import com.alrenix.taxi.webservice.ksoap.model.Price;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * clas to convert address to dao objects and store them in database
 */
public class BookingDatabaseHelper {

    /**
     * Builds one BookingDAO from the booking that was sent and the service's result. Price and
     * addresses are saved before the booking that refers to them.
     */
    public static void addBookingsToDb(KSoapBooking bookingDescription,
                                       AccountDAO loginAccount, BookingResult bookingResult) {
        BookingDAO booking = new BookingDAO();
        // A booking with no pickup time is recorded at the current time.
        booking.bookingDate = new DateTime(getTime(bookingDescription));

        // Add the addresses Destination, Via and Origin (not structured this
        // way in the DAO)
        saveAddressDetails(normalizeAddressesArray(bookingDescription.getAddresses()), booking);

        // bookingResult.getInformation() is read here and again for the price, so it must not be
        // null. Its status must not be null either.
        saveBookingInformationDetails(bookingResult.getInformation(),
                booking);

        // Add notes details
        booking.notes = bookingDescription.getNotes();

        // Add Preferences details
        savePreferencesDetails(bookingDescription.getPreferences(), booking);

        // Add the user details
        booking.account = loginAccount;

        // Add the price details
        savePriceDetails(bookingResult.getInformation(), booking);

        // Save the booking
        booking.save();
    }

    /**
     * Returns the time as planned
     *
     * @param bookingDescription bookingDescription
     * @return time
     */
    private static long getTime(KSoapBooking bookingDescription) {
        // The pickup time is converted to epoch milliseconds for the DateTime constructor.
        return bookingDescription.getPickupDateTime() != null ? bookingDescription
                .getPickupDateTime().getTime().getTime() : DateTime.now().getMillis();
    }

    /**
     * Adds the price details to the booking
     *
     * @param bookingInformation booking information
     * @param booking booking
     */
    private static void savePriceDetails(BookingInformation bookingInformation,
                                         BookingDAO booking) {
        Price price = bookingInformation.getPrice();
        // A result without a price leaves booking.price unset. The price is saved before it is
        // linked.
        if (price != null) {
            PriceDAO priceDao = transformPriceToDAO(price);
            priceDao.save();
            booking.price = priceDao;
        }
    }

    /**
     * Adds the preferences details to the booking
     *
     * @param preferences preferences
     * @param booking booking
     */
    private static void savePreferencesDetails(Preferences preferences,
                                               BookingDAO booking) {
        // Null preferences leave the field unset.
        if (preferences != null)
            booking.preferences = preferences.getItem();
    }

    /**
     * Adds the addresses details to the booking
     *
     * @param addresses addresses
     * @param booking booking
     */
    private static void saveAddressDetails(Address[] addresses,
                                           BookingDAO booking) {
        // Expects exactly three slots in the order from, via, to, as produced by
        // normalizeAddressesArray. Via and to may be null, and null passes through as null.
        AddressDAO addressFrom = fetchFromDBIfExists(transformAddressToDAO(addresses[0]));
        saveAddress(addressFrom);
        booking.fromAddress = addressFrom;

        AddressDAO addressVia = fetchFromDBIfExists(transformAddressToDAO(addresses[1]));
        saveAddress(addressVia);
        booking.viaAddress = addressVia;

        AddressDAO addressTo = fetchFromDBIfExists(transformAddressToDAO(addresses[2]));
        saveAddress(addressTo);
        booking.toAddress = addressTo;
    }

    /**
     * If the address exists on the DB, fetch it and return that version
     *
     * @param address address
     * @return AddressDAO
     */
    private static AddressDAO fetchFromDBIfExists(AddressDAO address) {
        // A null or empty address is returned as is. A match already in the database is returned
        // in place of the new object, so repeated bookings reuse that row.
        if (address != null && !address.isEmpty()
                && address.isAlreadyInDatabase())
            return address.fetchLikeThis();
        return address;
    }

    /**
     * Adds the basic booking information to the booking
     *
     * @param bookingInformation booking information
     * @param booking booking
     */
    private static void saveBookingInformationDetails(
            BookingInformation bookingInformation, BookingDAO booking) {
        booking.jobNumber = bookingInformation.getJobNumber();
        booking.status = bookingInformation.getStatus().toString();
        booking.serviceId = bookingInformation.getId();
    }

    /**
     * Saves the address info in the DataBase
     *
     * @param address address
     */
    private static void saveAddress(AddressDAO address) {
        // Null or empty addresses are skipped. Saved ones are marked recent and stamped with the
        // current time.
        if (address != null && !address.isEmpty()) {
            address.setIsRecent(true);
            address.setLastUsedDate(DateTime.now());
            address.save();
        }
    }

    /**
     * @param addresses addresses
     * @return new normalized address info
     */
    private static Address[] normalizeAddressesArray(Address[] addresses) {
        // The input is origin, an optional via, then destination, and it must hold at least one
        // entry. For example, [A, B] becomes [A, null, B] and [A] becomes [A, null, null].
        List<Address> normalizedAddresses = new ArrayList<Address>(3);
        int length = addresses.length;

        normalizedAddresses.add(addresses[0]);
        // With more than three entries only the first is kept, because neither branch matches.
        if (length == 3) {
            normalizedAddresses.add(addresses[1]);
            normalizedAddresses.add(addresses[2]);
        } else if (length == 2) {
            normalizedAddresses.add(null);
            normalizedAddresses.add(addresses[1]);
        }

        // The array of size 3 makes the result always three long, with the unused slots null.
        return normalizedAddresses.toArray(new Address[3]);
    }

    /**
     * Null in gives null out. A non-null address must have a position, or reading the latitude
     * fails.
     */
    public static AddressDAO transformAddressToDAO(Address address) {
        if (address == null)
            return null;

        AddressDAO addressDao = new AddressDAO();
        addressDao.setHouseNo(address.getBuildingNameorNumber());
        addressDao.setPostCode(address.getPostCode());
        addressDao.setStreetName(address.getStreetName());
        addressDao.setTownOrDistrict(address.getTownOrDistrict());
        addressDao.setLatitude(address.getPosition().getLatitude());
        addressDao.setLongitude(address.getPosition().getLongitude());
        // New addresses start as recent and not favourite.
        addressDao.setIsRecent(true);
        addressDao.setIsFavourite(false);
        return addressDao;
    }

    public static PriceDAO transformPriceToDAO(Price price) {
        PriceDAO priceDao = new PriceDAO();
        priceDao.fare = price.getFare();
        priceDao.isFixed = price.isIsFixed();
        priceDao.distance = price.getDistance();
        return priceDao;
    }

    /**
     * Copies only the name and password; other account fields are not carried over.
     */
    public static Account extractAccountFromAccountDAO(AccountDAO accountDao) {
        Account account = new Account();

        account.setName(accountDao.accountName);
        account.setPassword(accountDao.password);

        return account;
    }

    public static PassengerContact extractPassengerContactFromAccountDAO(
            AccountDAO accountDao) {
        PassengerContact contact = new PassengerContact();

        contact.setEmail(accountDao.email);
        contact.setName(accountDao.fullName);
        contact.setPhone(accountDao.phone);

        return contact;
    }

    public static String extractCallBackFromAccountDAO(AccountDAO accountDao) {
        return accountDao.callback;
    }
}
