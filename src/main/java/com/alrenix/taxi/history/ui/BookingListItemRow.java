/*
 * A LinearLayout row that finds its four child views once inflation ends, then fills them from a
 * BookingDAO in setBooking. RoboBinding calls setBooking through BookingAttribute whenever the
 * bound booking changes. The route text is built by describe, which uses join and isMissing to
 * drop empty or "-" address parts. setBooking needs an inflated row, because the view fields stay
 * null until onFinishInflate has run.
 */
package com.alrenix.taxi.history.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrenix.taxi.R;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.db.model.BookingDAO;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;
import org.robobinding.viewattribute.property.PropertyViewAttribute;

/**
 * One booking in the history list: job number, pickup time, the route (the from address alone
 * without a destination), and a progress bar while a request for the booking runs. Its child
 * views come from the row layout.
 */
public class BookingListItemRow extends LinearLayout {

    private TextView jobTv;
    private TextView dateTv;
    private TextView routeTv;
    private ProgressBar progressPb;

    /**
     * Only the XML-style constructor exists, and the child fields are not set here but in
     * onFinishInflate.
     */
    public BookingListItemRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the layout's children are attached, which is the earliest point where
        // findViewById can find them.
        super.onFinishInflate();
        jobTv = (TextView) findViewById(R.id.booking_job_tv);
        dateTv = (TextView) findViewById(R.id.booking_date_tv);
        routeTv = (TextView) findViewById(R.id.booking_route_tv);
        progressPb = (ProgressBar) findViewById(R.id.booking_progress_pb);
    }

    public void setBooking(BookingDAO booking) {
        // A null job number gives an empty label instead of a formatted booking_row_job string.
        jobTv.setText(booking.jobNumber == null ? "" : getContext().getString(R.string.booking_row_job, booking.jobNumber));
        // The date pattern is read from the whenDateTimeFormat resource each time a row is filled.
        dateTv.setText(booking.bookingDate == null ? ""
                : DateTimeFormat.forPattern(getContext().getString(R.string.whenDateTimeFormat)).print(booking.bookingDate));
        // The destination picks the format. If describe gives "" (no address, or every part
        // missing), only the pickup is shown, e.g. "12 High St, Leeds". Otherwise both go into
        // booking_row_route.
        String to = describe(booking.toAddress);
        routeTv.setText(to.isEmpty() ? describe(booking.fromAddress)
                : getContext().getString(R.string.booking_row_route, describe(booking.fromAddress), to));
        // GONE rather than INVISIBLE, so an idle row reserves no space for the bar.
        progressPb.setVisibility(booking.isInProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * House number and street, then town and postcode; the parts that are missing (empty, or the
     * "-" placeholder addresses carry) are left out.
     */
    private static String describe(AddressDAO address) {
        if (address == null) {
            return "";
        }
        List<String> parts = new ArrayList<String>();
        // For example, house "12" and street "High St" give "12 High St", while house "-" gives
        // just "High St".
        String street = join(" ", address.getHouseNo(), address.getStreetName());
        // Town "Leeds" with an empty postcode gives "12 High St, Leeds". If all three parts are
        // missing the result is "".
        for (String part : new String[]{street, address.getTownOrDistrict(), address.getPostCode()}) {
            if (!isMissing(part)) {
                parts.add(part);
            }
        }
        return TextUtils.join(", ", parts);
    }

    private static String join(String separator, String first, String second) {
        // When both parts are missing, second is returned as is, and describe then drops it as
        // missing.
        if (isMissing(first)) {
            return second;
        }
        return isMissing(second) ? first : first + separator + second;
    }

    private static boolean isMissing(String part) {
        // Null and "" are caught by isEmpty. A dash with surrounding spaces, such as " - ", also
        // counts as missing after trim.
        return TextUtils.isEmpty(part) || "-".equals(part.trim());
    }

    /**
     * RoboBinding mapping of the row: {@code bind:booking} shows the given BookingDAO.
     */
    public static class BookingListItemRowBinding implements ViewBinding<BookingListItemRow> {

        @Override
        public void mapBindingAttributes(BindingAttributeMappings<BookingListItemRow> mappings) {
            // Maps the "booking" attribute in layout XML to BookingAttribute, which receives the
            // BookingDAO value.
            mappings.mapProperty(BookingAttribute.class, "booking");
        }
    }

    public static class BookingAttribute implements PropertyViewAttribute<BookingListItemRow, BookingDAO> {

        @Override
        public void updateView(BookingListItemRow view, BookingDAO newValue) {
            // A null booking leaves the texts from the previous booking on screen.
            if (newValue != null) {
                view.setBooking(newValue);
            }
        }
    }
}
