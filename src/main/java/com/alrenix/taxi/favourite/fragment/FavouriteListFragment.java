package com.alrenix.taxi.favourite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.booking.fragment.BookingFragment;
import com.alrenix.taxi.booking.model.Booking;
import com.alrenix.taxi.core.BasicFragment;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.search.address.util.AddressUtils;
import com.alrenix.taxi.webservice.ksoap.model.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favourite addresses. Opened from the booking form (with the Booking and the field
 * being filled), a tapped favourite goes into that field and the form comes back; opened from the
 * drawer (no arguments) it only lists them.
 */
public class FavouriteListFragment extends BasicFragment implements AdapterView.OnItemClickListener {

    public static final String FAVOURITE_LIST_TAG = FavouriteListFragment.class.getCanonicalName() + "_tag";

    private ListView favouritesLv;

    /** The favourites as addresses of the booking model, in the order of the list. */
    private final List<Address> favourites = new ArrayList<Address>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with AppTheme whatever theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        View rootView = inflater.cloneInContext(contextThemeWrapper)
                .inflate(R.layout.fragment_favourite_list, container, false);

        favouritesLv = (ListView) rootView.findViewById(R.id.favourites_lv);
        favouritesLv.setEmptyView(rootView.findViewById(R.id.favourites_empty_tv));

        SearchField field = getPickedField();
        if (field != null) {
            TextView titleTv = (TextView) rootView.findViewById(R.id.favourites_title_tv);
            titleTv.setText(getString(R.string.favourites_pick_for, field.toString()));
            titleTv.setVisibility(View.VISIBLE);
            favouritesLv.setOnItemClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFavourites();
    }

    private void loadFavourites() {
        favourites.clear();
        for (AddressDAO addressDAO : AddressDAO.getFavourites()) {
            favourites.add(AddressUtils.convertAddressDAOToModelAddress(addressDAO));
        }
        // Each row shows the address's text form (Address.toString), as the booking form does.
        favouritesLv.setAdapter(new ArrayAdapter<Address>(favouritesLv.getContext(),
                android.R.layout.simple_list_item_1, favourites));
    }

    /**
     * The booking form's field this list fills, or null when opened from the drawer.
     */
    private SearchField getPickedField() {
        Bundle arguments = getArguments();
        return arguments == null ? null : SearchField.fromString(arguments.getString(BookingFragment.FIELD_KEY));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle arguments = getArguments();
        Booking booking = arguments.getParcelable(Booking.BOOKING_PERSISTENCE_KEY);
        booking.setAddressField(getPickedField(), favourites.get(position));

        // The form is rebuilt from these arguments, so the Booking carries the picked address and
        // the details panel keeps the state it had.
        Bundle bundle = new Bundle();
        bundle.putParcelable(Booking.BOOKING_PERSISTENCE_KEY, booking);
        bundle.putBoolean(BookingFragment.IS_DETAILS_VISIBLE_KEY,
                arguments.getBoolean(BookingFragment.IS_DETAILS_VISIBLE_KEY));
        ((MainActivity) getActivity()).openFragmentWithBundlePopBackStack(new BookingFragment(), bundle,
                BookingFragment.BOOKING_TAG);
    }
}
