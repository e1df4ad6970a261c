package com.alrenix.taxi.history.binding;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatus;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.presentationmodel.AbstractPresentationModel;

/**
 * Presentation model of one row of the booking list: the booking itself, and the header naming
 * its status group, shown only on the group's first row.
 */
public class BookingItemViewModel extends AbstractPresentationModel implements ItemPresentationModel<BookingDAO> {

    private final BookingAdapterViewModel adapterViewModel;

    private BookingDAO booking;
    private int index;

    public BookingItemViewModel(BookingAdapterViewModel adapterViewModel) {
        this.adapterViewModel = adapterViewModel;
    }

    @Override
    public void updateData(int index, BookingDAO booking) {
        this.index = index;
        this.booking = booking;
        // A reused row view shows the new booking only once its bindings are told.
        presentationModelChangeSupport.refreshPresentationModel();
        // An open action mode for this booking follows its new state (status, progress).
        adapterViewModel.refreshActionCallback(booking);
    }

    public BookingDAO getBooking() {
        return booking;
    }

    public boolean isHeaderVisible() {
        return adapterViewModel.shouldHaveHeader(booking, index);
    }

    public String getStatusText() {
        return getStatusText(booking.status);
    }

    /**
     * The name of a status group; an unknown status is shown as it is stored.
     */
    private static String getStatusText(String status) {
        int textId;
        if (BookingStatus.BOOKED.name().equals(status)) {
            textId = R.string.booking_status_booked;
        } else if (BookingStatus.DESPATCHED.name().equals(status)) {
            textId = R.string.booking_status_despatched;
        } else if (BookingStatus.ARRIVED.name().equals(status)) {
            textId = R.string.booking_status_arrived;
        } else if (BookingStatus.COMPLETED.name().equals(status)) {
            textId = R.string.booking_status_completed;
        } else if (BookingStatus.CANCELLED.name().equals(status)) {
            textId = R.string.booking_status_cancelled;
        } else {
            return status == null ? "" : status;
        }
        return TaxiApplication.getContext().getString(textId);
    }
}
