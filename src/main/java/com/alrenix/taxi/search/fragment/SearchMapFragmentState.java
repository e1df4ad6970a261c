/*
 * Holds the search map screen's state (booking and map flags, hint list visibility, the chosen
 * address, booking and house number) and flattens it into a Parcel and back. Lombok @Data supplies
 * the accessors, equals, hashCode and toString, and writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package com.alrenix.taxi.search.fragment;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import com.alrenix.taxi.booking.model.Booking;

import lombok.Data;

@Data
public final class SearchMapFragmentState implements Parcelable {
    private boolean isBookingNow;
    private boolean isMapTouched;
    private boolean disableCityAndStreetValidation;
    private int hintsListVisibility;
    private Address address;
    private Booking booking;
    private String houseNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 and read back as true for any nonzero int.
        dest.writeInt(isBookingNow ? 1 : 0);
        dest.writeInt(isMapTouched ? 1 : 0);
        dest.writeInt(disableCityAndStreetValidation ? 1 : 0);
        dest.writeInt(hintsListVisibility);
        dest.writeParcelable(address, flags);
        dest.writeParcelable(booking, flags);
        dest.writeString(houseNumber);
    }

    SearchMapFragmentState(Parcel p) {
        isBookingNow = p.readInt() != 0;
        isMapTouched = p.readInt() != 0;
        disableCityAndStreetValidation = p.readInt() != 0;
        hintsListVisibility = p.readInt();
        // Each nested Parcelable is read with its own class's loader, and a null address or
        // booking written above comes back as null.
        address = p.readParcelable(Address.class.getClassLoader());
        booking = p.readParcelable(Booking.class.getClassLoader());
        houseNumber = p.readString();
    }

    public SearchMapFragmentState() {
    }

    /**
     * Android finds this creator through the CREATOR field name and uses it to rebuild instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<SearchMapFragmentState> CREATOR = new Parcelable.Creator<SearchMapFragmentState>() {
        @Override
        public SearchMapFragmentState createFromParcel(Parcel source) {
            return new SearchMapFragmentState(source);
        }

        @Override
        public SearchMapFragmentState[] newArray(int size) {
            return new SearchMapFragmentState[size];
        }
    };
}
