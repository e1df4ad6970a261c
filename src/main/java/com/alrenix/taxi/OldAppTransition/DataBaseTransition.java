package com.alrenix.taxi.OldAppTransition;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alrenix.taxi.OldAppTransition.database.AddressDaoProvider;
import com.alrenix.taxi.OldAppTransition.database.BookingDaoProvider;
import com.alrenix.taxi.OldAppTransition.database.dao.AddressDao;
import com.alrenix.taxi.OldAppTransition.database.dao.BookingDao;
import com.alrenix.taxi.OldAppTransition.database.model.Address;
import com.alrenix.taxi.OldAppTransition.database.model.Booking;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.db.model.BookingDAO;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
* This class transfers data from old database to new one
*/
public class DataBaseTransition {
	/**
	 * Creating an instance runs the whole migration in the constructor and closes both old
	 * databases at the end.
	 */
	private final AddressDaoProvider addressDaoProvider;
	private final AddressDao addressDao;

	private final BookingDaoProvider bookingDaoProvider;
	private final BookingDao bookingDao;

	/**
	 * SQL fragments joined into selection strings; the leading spaces keep them apart from the
	 * column names.
	 */
	private static final String isNull = " IS NULL";
	private static final String and = " AND ";
	private static final String notNull = " IS NOT NULL";

	/**
	 *  Constructor initializes DataBases, and updaets address and booking database
	 *
	 * @param context Application context
	 * @param defaultAddressesList	list with ids of default addresses for address dto object
	 */
	public DataBaseTransition(Context context, ArrayList<Long> defaultAddressesList) {
		addressDaoProvider = new AddressDaoProvider();
		addressDao = addressDaoProvider.getAddressDao(context);

		bookingDaoProvider = new BookingDaoProvider();
		bookingDao = bookingDaoProvider.getBookingDao(context);

		// Bookings go first, so their addresses are already saved as non-recent rows when the
		// default and favourite steps look for existing matches.
		updateBookings();

		// Both ids are needed: index 0 is the default from address, index 1 the default to
		// address.
		if(null != defaultAddressesList && defaultAddressesList.size() > 1) {
			updateDefaultAddress(defaultAddressesList.get(0), defaultAddressesList.get(1));
		}

		updateFavourites();

		// Must stay last, since every earlier step reads through the old DAOs.
		closeDataBase();
	}

	/**
	 * Transforms from old address DAO object to new AddressDAO object
	 *
	 * @param oldAddress old Address dto object
	 * @return AddressDAO object
	 */
	private static AddressDAO convertAddressOldDAOtoNewDAO(Address oldAddress) {
		// A missing old row gives null, so callers can pass lookups straight through.
		if (oldAddress == null) {
			return null;
		}
		AddressDAO newAddressDAO = new AddressDAO();
		newAddressDAO.setHouseNo(oldAddress.getHouseNo());
		// A null or empty postcode is stored as "-".
		newAddressDAO.setPostCode(!TextUtils.isEmpty(oldAddress.getPostCode()) ?
				oldAddress.getPostCode() : "-");
		newAddressDAO.setStreetName(oldAddress.getStreetName());
		newAddressDAO.setTownOrDistrict(oldAddress.getTownOrDistrict());
		newAddressDAO.setLatitude(oldAddress.getLatitude());
		newAddressDAO.setLongitude(oldAddress.getLongitude());
		// Every converted address is marked recent and last used now; booking conversion clears
		// the recent flag afterwards.
		newAddressDAO.setIsRecent(true);
		DateTime now = DateTime.now();
		newAddressDAO.setLastUsedDate(now);
		if (oldAddress.getFavourite()) {
			newAddressDAO.setIsFavourite(true);
			newAddressDAO.setAddedToFavouriteDate(now);
		}
		return newAddressDAO;
	}

	private static void saveAddressToDb(AddressDAO addressDao){
		// Null and empty addresses are never saved.
		if(addressDao != null && !addressDao.isEmpty()) {
			addressDao.save();
		}
	}

	// if is in Database return existing instance
	private static AddressDAO fetchFromDBIfExists(AddressDAO addressDao) {
		// When a matching row already exists, the stored instance is returned in place of the
		// converted one.
		if (addressDao != null && addressDao.isAlreadyInDatabase()) {
			addressDao = addressDao.fetchLikeThis();
		}
		return addressDao;
	}

	private static void saveBookingToDb(BookingDAO bookingDao){
		// Bookings already present are skipped, so a second run adds no duplicates.
		if(bookingDao != null && !bookingDao.isAlreadyInDatabase()){
			bookingDao.save();
		}
	}

	/**
	 * Returns default value if given value is null
	 *
	 * @param value Given value
	 * @param defaultValue Default value to return in case given one is null
	 * @return value or defaultValue object
	 */
	private static <T> T defaultIfNull(T value, T defaultValue) {
		return(value == null) ? defaultValue : value;
	}

	/**
	 * Tranforms booking old DAO to new booking DAO and connects it with address dto
	 *
	 * @param bookingOldDAO  old dto object
	 * @return booking dto object
	 */
	public BookingDAO convertBookingOldDAOtoNewDAO(Booking bookingOldDAO) {
		BookingDAO newBookingDAO = null;

		if(bookingOldDAO != null){

			newBookingDAO = new BookingDAO();
			newBookingDAO.serviceId = bookingOldDAO.getServiceId();
			newBookingDAO.jobNumber = bookingOldDAO.getJob();
			newBookingDAO.bookingDate = new DateTime(bookingOldDAO.getBookingDate());
			newBookingDAO.status = bookingOldDAO.getStatus();
			// Null notes become an empty string.
			newBookingDAO.notes = defaultIfNull(bookingOldDAO.getNotes(),"");
			// Each address is saved before the booking references it. Addresses reached only
			// through bookings are not marked recent.
			AddressDAO fromAddress = fetchFromDBIfExists(loadAddressEntity(bookingOldDAO.getFromAddressId()));
			if(fromAddress != null){
				fromAddress.setIsRecent(false);
			}
			saveAddressToDb(fromAddress);

			AddressDAO toAddress = fetchFromDBIfExists(loadAddressEntity(bookingOldDAO.getToAddressId()));
			if(toAddress != null){
				toAddress.setIsRecent(false);
			}
			saveAddressToDb(toAddress);

			AddressDAO viaAddress = fetchFromDBIfExists(loadAddressEntity(bookingOldDAO.getViaAddressId()));
			if(viaAddress != null){
				viaAddress.setIsRecent(false);
			}
			saveAddressToDb(viaAddress);

			newBookingDAO.fromAddress = fromAddress;
			newBookingDAO.toAddress = toAddress;
			newBookingDAO.viaAddress = viaAddress;
			// Every migrated booking is attached to the default account.
			newBookingDAO.account = AccountDAO.getDefaultAccount();
		}

		return newBookingDAO;
	}

	/**
	 * Moves data from old DB structure to new structure
	 */
	private void updateBookings() {
		ArrayList<Booking> oldBookings = getListOfOldBookings();
		// Bookings arrive oldest first, ordered by booking date.
		for (Booking oldBooking : oldBookings) {
			saveBookingToDb(convertBookingOldDAOtoNewDAO(oldBooking));
		}
	}

	/**
	 * Updates all favorite addresses
	 */
	private void updateFavourites() {
		ArrayList<Address> allFavourites = getListOfOldFavourites();
		// Reads every active old address, not only favourites. Only those flagged favourite get
		// the favourite flag and date, on the stored row too when one matches.
		for (Address oldFavourite : allFavourites) {
			AddressDAO address = fetchFromDBIfExists(convertAddressOldDAOtoNewDAO(oldFavourite));
			if (oldFavourite.getFavourite()) {
				address.setIsFavourite(true);
				address.setAddedToFavouriteDate(DateTime.now());
			}
			saveAddressToDb(address);
		}
	}

	/**
	 * Updates all default addresses
	 *
	 * @param defaultFromAddressId Default from address id
	 * @param defaultToAddressId Default to address id
	 */
	private void updateDefaultAddress(long defaultFromAddressId, long defaultToAddressId) {
		// Loaded from the old table by id, then swapped for the stored row if one matches, so the
		// flag is set on the existing address.
		AddressDAO defaultFrom = fetchFromDBIfExists(loadAddressEntity(defaultFromAddressId));
		if(null != defaultFrom) {
			defaultFrom.setIsDefaultFrom(true);
			defaultFrom.save();
		}
		AddressDAO defaultTo = fetchFromDBIfExists(loadAddressEntity(defaultToAddressId));
		if(null != defaultTo) {
			defaultTo.setIsDefaultTo(true);
			defaultTo.save();
		}
	}

	/**
	 * Returns complete array of OLD booking DAOs
	 * @return ArrayList<Booking>
	 */
	private  ArrayList<Booking> getListOfOldBookings() {
		Cursor cursorAllBookings = produceBookingsCursor();
		// An empty result leaves the list empty; the cursor is closed either way.
		ArrayList<Booking> allBookings = new ArrayList<Booking>();
		if (cursorAllBookings.moveToFirst()) { //moveToFirst return true when there is at least 1 result
			do {
				// Offset 0 fits because the query passes a null projection, so all columns come
				// back in table order.
				allBookings.add(bookingDao.readEntity(cursorAllBookings, 0));
			} while (cursorAllBookings.moveToNext());
		}
		cursorAllBookings.close();
		return allBookings;
	}

	/**
	 * Returns complete array of OLD favorite address DAOs
	 * @return ArrayList<Address>
	 */
	private ArrayList<Address> getListOfOldFavourites() {
		Cursor cursorAllFavourites = produceFavouritesCursor();
		ArrayList<Address> allFavourites = new ArrayList<Address>();
		if (cursorAllFavourites.moveToFirst()) { //moveToFirst return true when there is at least 1 result
			do {
				allFavourites.add(addressDao.readEntity(cursorAllFavourites, 0));
			} while (cursorAllFavourites.moveToNext());
		}
		cursorAllFavourites.close();
		return allFavourites;
	}

	/**
	 * Creates cursor for old structure of booking table
	 *
	 * @return  Cursor
	 */
	private Cursor produceBookingsCursor() {
		// Selects rows that have a status and no hidden value.
		String selection = BookingDao.Properties.Status.columnName + notNull + and + BookingDao.Properties.Hidden.columnName + isNull;
		String orderBy = BookingDao.TABLENAME + "." + BookingDao.Properties.BookingDate.columnName + " ASC";
		return bookingDaoProvider.getSQLiteDatabase().query(bookingDao.getTablename(), null, selection, null,
				/* groupBy */ null, /* having */ null, orderBy);
	}

	/**
	 * Generates cursor for retrieval of OLD favorite addresses
	 * @return Cursor
	 */
	private Cursor produceFavouritesCursor() {
		// Rows with favourite 0 sort before those with 1, then by id.
		String orderBy = AddressDao.Properties.Favourite.columnName + " ASC, " + AddressDao.Properties.Id.columnName + " ASC";
		String selectionFavourites = AddressDao.Properties.Active.columnName + " = 1";
		return addressDaoProvider.getSQLiteDatabase().query(addressDao.getTablename(), null, selectionFavourites, null, /*groupBy*/ null, /*having*/ null, orderBy);
	}

	/**
	 * Returns dto address object from old structure
	 *
	 * @param oldAddressId id of old address
	 * @return AddressDAO
	 */
	private AddressDAO loadAddressEntity(Long oldAddressId) {
		// A missing old row yields null.
		return convertAddressOldDAOtoNewDAO(addressDao.load(oldAddressId));
	}

	/**
	 * Closes the old booking and address databases.
	 */
	private void closeDataBase() {
		bookingDaoProvider.closeDb();
		addressDaoProvider.closeDb();
	}
}
