/*
 * Presentation model behind the booking history list, bound through RoboBinding. It holds the
 * booking list and fires the "bookings" property change whenever the list's content or order
 * changes. Background work runs through two SpiceManagers: one loads from the local database, the
 * other makes web service status and cancel calls. Cancel requests are keyed per booking id and
 * tracked in two lists, so their listeners can be reattached after a pause. User actions that need
 * the screen, such as dialogs and navigation, are routed back to the fragment.
 */
package com.alrenix.taxi.history.binding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.model.Booking;
import com.alrenix.taxi.booking.model.converter.BookingConverter;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.db.model.comparator.BookingStatusAndDateComparator;
import com.alrenix.taxi.history.dialog.CancelAction;
import com.alrenix.taxi.history.dialog.CancelAndDeleteAction;
import com.alrenix.taxi.history.fragment.BookingListFragment;
import com.alrenix.taxi.history.spice.BookingCancelAndDeleteResponseListener;
import com.alrenix.taxi.history.spice.BookingCancelResponseListener;
import com.alrenix.taxi.history.spice.BookingCancelSpiceRequest;
import com.alrenix.taxi.history.spice.BookingStatusResponseListener;
import com.alrenix.taxi.history.spice.BookingStatusSpiceRequest;
import com.alrenix.taxi.history.spice.GetBookingsFromDBResponseListener;
import com.alrenix.taxi.history.spice.GetBookingsFromDBSpiceRequest;
import com.alrenix.taxi.webservice.ksoap.model.Address;
import com.alrenix.taxi.ws.TaxiBookingService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;

import de.timroes.android.listview.EnhancedListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.robobinding.presentationmodel.ItemPresentationModel;
import org.robobinding.presentationmodel.AbstractPresentationModel;

import pl.fp.cmt.robosandwich.RoboSandwich;
import pl.fp.cmt.robosandwich.RoboSandwichStyle;

public class BookingAdapterViewModel extends AbstractPresentationModel implements Serializable {

    private final BookingListFragment bookingListFragment;

    /**
     * Replaced as a whole by setBookings and changed in place by sort, remove and undo; bound
     * views only see a change after a "bookings" property change.
     */
    private BookingDAO.BookingList bookings = new BookingDAO.BookingList();
    /**
     * Bookings with a plain cancel request pending; the list is shared with each cancel listener
     * and saved in the fragment's state, so listeners can be reattached later.
     */
    private ArrayList<BookingDAO> cancelBookings = new ArrayList<>();
    /**
     * Same role as cancelBookings, for cancel requests that also delete the booking.
     */
    private ArrayList<BookingDAO> cancelAndDeleteBookings = new ArrayList<>();

    private final SpiceManager spiceManager;
    private final SpiceManager offlineSpiceManager;


    public BookingAdapterViewModel(SpiceManager spiceManager, SpiceManager offlineSpiceManager, BookingListFragment bookingListFragment) {
        this.spiceManager = spiceManager;
        this.offlineSpiceManager = offlineSpiceManager;
        this.bookingListFragment = bookingListFragment;
    }

    /**
     * RoboBinding builds one BookingItemViewModel per list element through
     * newItemPresentationModel.
     */
    @ItemPresentationModel(factoryMethod = "newItemPresentationModel", value = BookingItemViewModel.class)
    public BookingDAO.BookingList getBookings() {
        return bookings;
    }

    public void setBookings(BookingDAO.BookingList bookings) {
        this.bookings = bookings;
        firePropertyChange("bookings");
    }

    private void firePropertyChange(String propertyName) {
        presentationModelChangeSupport.firePropertyChange(propertyName);
    }

    public BookingItemViewModel newItemPresentationModel() {
        return new BookingItemViewModel(this);
    }

    public BookingDAO getBooking(final int position) {
        return bookings.get(position);
    }

    /**
     * A caller updating several bookings can pass shouldFire false and fire once at the end,
     * avoiding a rebind for each booking.
     */
    public void setBookingProgress(final BookingDAO bookingDAO, boolean isInProgress, final boolean shouldFire) {
        bookingDAO.isInProgress = isInProgress;

        if (shouldFire) {
            firePropertyChange("bookings");
        }
    }

    public void sortBookingsByStatusAndDate() {
        // Sorting before the notification keeps the headers from shouldHaveHeader consistent with
        // the new order.
        Collections.sort(bookings, new BookingStatusAndDateComparator());
        firePropertyChange("bookings");
    }


    /**
     * Load bookings from DB
     */
    public void loadBookingFromDB(SwipeRefreshLayout swipe_srl) {
        // Runs on the offline manager; the listener receives the refresh spinner so it can react
        // when loading finishes.
        offlineSpiceManager.execute(new GetBookingsFromDBSpiceRequest(), new GetBookingsFromDBResponseListener(swipe_srl, this));
    }

    /**
     * Execute booking list status update
     */
    public void refreshBookingsStatus(SwipeRefreshLayout swipe_srl) {
        // ALWAYS_EXPIRED makes RoboSpice ignore any cached result, and the fixed key lets
        // addPendingIntentsToSpice find this request again.
        spiceManager.execute(new BookingStatusSpiceRequest(TaxiBookingService.getInstance(), bookings), BookingStatusSpiceRequest.REQUEST_KEY, DurationInMillis.ALWAYS_EXPIRED,
                new BookingStatusResponseListener(swipe_srl, this));
    }

    public void cancelAndDeleteBooking(BookingDAO bookingDAO) {
        cancelAndDeleteBookings.add(bookingDAO);
        // Appending the id gives each booking its own request key, so cancels for different
        // bookings do not share one request and each can be reattached; for example, id 7 uses
        // REQUEST_KEY followed by 7.
        spiceManager.execute(new BookingCancelSpiceRequest(TaxiBookingService.getInstance(), bookingDAO), BookingCancelSpiceRequest.REQUEST_KEY + bookingDAO.getId(),
                DurationInMillis.ALWAYS_EXPIRED, new BookingCancelAndDeleteResponseListener(bookingDAO, this, cancelAndDeleteBookings));
    }

    public void cancelBooking(BookingDAO bookingDAO) {
        cancelBookings.add(bookingDAO);
        spiceManager.execute(new BookingCancelSpiceRequest(TaxiBookingService.getInstance(), bookingDAO), BookingCancelSpiceRequest.REQUEST_KEY + bookingDAO.getId(),
                DurationInMillis.ALWAYS_EXPIRED, new BookingCancelResponseListener(bookingDAO, this, cancelBookings));
    }

    public void cancelBookingWithDialog(final BookingDAO bookingDAO) {
        bookingListFragment.showCancelConfirmationDialog(bookingDAO, new CancelAction());
    }

    /**
     * Returns an undo action only when a stored booking was deleted at once. A cancellable booking
     * instead opens the cancel-and-delete dialog and yields null, and a booking with no id is left
     * untouched and also yields null.
     */
    public EnhancedListView.Undoable removeBooking(final BookingDAO bookingDAO) {
        EnhancedListView.Undoable undoable = null;

        if (bookingDAO.canBeCancelled()) {
            bookingListFragment.showCancelConfirmationDialog(bookingDAO, new CancelAndDeleteAction());
        } else {
            if (bookingDAO.getId() != null) {
                // Removed from the database first, then from the in-memory list, and then the list
                // is redrawn.
                bookingDAO.delete();
                bookings.remove(bookingDAO);
                firePropertyChange("bookings");

                RoboSandwich.makeText(TaxiApplication.getContext(), R.string.booking_deleted, RoboSandwichStyle.POSITIVE, Toast.LENGTH_SHORT).show();

                undoable = new BookingUndoable(bookingDAO);
            }
        }

        return undoable;
    }

    public void addPendingIntentsToSpice(SwipeRefreshLayout swipe_srl) {
        // Called from the fragment's onResume; addListenerIfPending only attaches when a request
        // with that result class and key is still pending, so finished requests are skipped.
        spiceManager.addListenerIfPending(BookingDAO.BookingList.class, BookingStatusSpiceRequest.REQUEST_KEY, new BookingStatusResponseListener(swipe_srl, this));

        // Bookings still marked in progress are added to cancelBookings, once, so the loop below
        // reattaches their cancel listeners.
        for (final BookingDAO bookingDAO : bookings) {
            if (bookingDAO.isInProgress && !cancelBookings.contains(bookingDAO)) {
                cancelBookings.add(bookingDAO);
            }
        }

        for (final BookingDAO bookingDAO : cancelBookings) {
            spiceManager.addListenerIfPending(BookingDAO.class, BookingCancelSpiceRequest.REQUEST_KEY + bookingDAO.getId(), new BookingCancelResponseListener(bookingDAO, this,
                    cancelBookings));
        }

        for (final BookingDAO bookingDAO : cancelAndDeleteBookings) {
            spiceManager.addListenerIfPending(BookingDAO.class, BookingCancelSpiceRequest.REQUEST_KEY + bookingDAO.getId(),
                    new BookingCancelAndDeleteResponseListener(bookingDAO, this, cancelAndDeleteBookings));
        }

    }

    /**
     * A header starts each run of equal statuses in list order, so this relies on the list having
     * been sorted. For example, statuses [A, A, B] give true at index 0, false at index 1 and true
     * at index 2.
     */
    public boolean shouldHaveHeader(BookingDAO bookingDAO, int index) {
        boolean shouldHaveHeader = true;

        if (index > 0) {
            BookingDAO bookingToCompare = bookings.get(index - 1);

            if (!bookingDAO.status.equals(bookingToCompare.status)) {
                shouldHaveHeader = true;
            } else {
                shouldHaveHeader = false;
            }
        }

        return shouldHaveHeader;
    }

    /**
     * Restores a swiped-away booking when the list's undo popup is used.
     */
    private class BookingUndoable extends EnhancedListView.Undoable {
        private BookingDAO undoBooking;

        private BookingUndoable(BookingDAO undoBooking) {
            this.undoBooking = undoBooking;
        }

        @Override
        public void undo() {
            // Guards against adding the booking twice. The restored entry is a new BookingDAO
            // built from the removed one and saved again, then the list is re-sorted so it lands
            // in its place.
            if (!bookings.contains(undoBooking)) {
                BookingDAO undoneDAO = new BookingDAO(undoBooking);
                undoneDAO.save();
                bookings.add(undoneDAO);

                sortBookingsByStatusAndDate();
            }
        }
    }

    public ArrayList<BookingDAO> getCancelAndDeleteBookings() {
        return cancelAndDeleteBookings;
    }

    public void setCancelAndDeleteBookings(ArrayList<BookingDAO> cancelAndDeleteBookings) {
        this.cancelAndDeleteBookings = cancelAndDeleteBookings;
    }

    public ArrayList<BookingDAO> getCancelBookings() {
        return cancelBookings;
    }

    public void setCancelBookings(ArrayList<BookingDAO> cancelBookings) {
        this.cancelBookings = cancelBookings;
    }

    public void trackTaxi(BookingDAO booking) {
        bookingListFragment.trackTaxi(booking);
    }

    /**
     * Lets item models ask the fragment to recompute the action bar buttons when this booking's
     * state changes while its action mode is open.
     */
    protected void refreshActionCallback(BookingDAO bookingDAO) {
        bookingListFragment.refreshActionModeForCurrentView(bookingDAO);
    }

    public void returnJourney(BookingDAO bookingDAO) {
        // Builds a fresh booking model from the stored one so the swap below does not touch the
        // saved booking; the result goes to the fragment to open the booking form.
        Booking modelBooking = BookingConverter.convertToModelBooking(bookingDAO);

        // Reverse the "from" and "to" addresses
        Address from = modelBooking.getFrom();
        modelBooking.setFrom(modelBooking.getTo());
        modelBooking.setTo(from);

        bookingListFragment.bookReturnFare(modelBooking);
    }
}
