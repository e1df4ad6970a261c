/*
 * Lets the user choose an address on a map, from typed search hints, or from the device location
 * until the user picks a point. Every point the selection mode reports is reverse-geocoded into an
 * Address, and that Address is kept in SearchMapFragmentState with the booking, the typed house
 * number and two flags, so all of it survives a rebuild. Confirm runs the action chosen for the
 * field. The address goes through a chain of validators, a missing postcode is fetched before the
 * action runs again, and then the address is either written to the booking field or set as the
 * pickup for a full booking. A single SpiceManager carries the look-ups and the booking, and the
 * bookingNow flag lets a rebuilt screen rejoin a booking still in flight.
 */
package com.alrenix.taxi.search.fragment;

import android.app.Activity;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.controller.BookingProcessController;
import com.alrenix.taxi.booking.controller.ProcessType;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.booking.fragment.BookingFragment;
import com.alrenix.taxi.booking.model.Booking;
import com.alrenix.taxi.booking.net.contract.IBookRequestListener;
import com.alrenix.taxi.booking.net.listener.BookSpiceRequestListener;
import com.alrenix.taxi.booking.net.request.BookSpiceRequest;
import com.alrenix.taxi.core.BasicFragment;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.core.spice.CachedSpiceService;
import com.alrenix.taxi.preferences.TaxiSharedPreferences;
import com.alrenix.taxi.search.action.ActionFactory;
import com.alrenix.taxi.search.action.contract.IAction;
import com.alrenix.taxi.search.action.contract.IActionExecutor;
import com.alrenix.taxi.search.address.spice.GeocoderSpiceRequest;
import com.alrenix.taxi.search.address.spice.PostCodeSpiceRequest;
import com.alrenix.taxi.search.address.util.AddressConverter;
import com.alrenix.taxi.search.controler.location.LocationProvider;
import com.alrenix.taxi.search.controler.location.selector.LocationSelectionMode;
import com.alrenix.taxi.search.controler.location.selector.LocationSelectionModeFactory;
import com.alrenix.taxi.search.validator.contract.Validator;
import com.alrenix.taxi.search.validator.factory.AddressValidatorFactory;
import com.alrenix.taxi.search.validator.factory.AddressValidatorFactory.Type;
import com.alrenix.taxi.search.validator.policy.OutOfBoundsPolicy;
import com.alrenix.taxi.webservice.ksoap.model.BookingResults;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.fp.cmt.robosandwich.RoboSandwich;
import pl.fp.cmt.robosandwich.RoboSandwichStyle;

/**
 * Picks an address on the map: saved to the booking field of FIELD_KEY, or booked as the pickup
 * when there is no field (drawer, simplified mode).
 */
public class SearchMapFragment extends BasicFragment implements IActionExecutor,
        BookingProcessController.CollectiveProcessListener, IBookRequestListener,
        LocationProvider.OnLocationChangeListener, LocationSelectionMode.OnLocationSelectedListener {

    public static final String SEARCH_MAP_TAG = SearchMapFragment.class.getCanonicalName() + "_tag";

    /**
     * The whole state parcelable is written under this key in onSaveInstanceState and read back
     * under it in onCreate.
     */
    private static final String STATE_KEY = SearchMapFragment.class.getCanonicalName() + "_state";
    /**
     * Trimmed queries shorter than this, such as "ab", only hide the hint list and send no
     * geocoder request.
     */
    private static final int MIN_SEARCH_LENGTH = 3;
    /**
     * Zoom for one chosen address; AREA_ZOOM frames the service area's centre on a first open that
     * has no address.
     */
    private static final float ADDRESS_ZOOM = 16f;
    private static final float AREA_ZOOM = 11f;

    /**
     * The booking goes through the cached service, as on the booking form; look-ups have no cache key.
     */
    private final SpiceManager spiceManager = new SpiceManager(CachedSpiceService.class);
    /**
     * Row i of hintsAdapter is describe(hints.get(i)), so a clicked row's position indexes
     * straight into this list; the two are always refilled together.
     */
    private final List<Address> hints = new ArrayList<Address>();

    private SearchMapFragmentState state;
    /**
     * Null when the arguments carry no field key, which is the case that books the pickup
     * directly.
     */
    private SearchField searchField;
    private IAction action;
    private LocationProvider locationProvider;
    private LocationSelectionMode selectionMode;
    private BookingProcessController bookingProcessController;

    private MapView mapView;
    private EditText searchEt;
    private ListView hintsLv;
    private TextView addressTv;
    private EditText houseNoEt;
    private View confirmBtn;
    private ArrayAdapter<String> hintsAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Started with the activity so that requests sent from onCreate onward can run; it is
        // stopped in onDetach.
        spiceManager.start(activity);
    }

    @Override
    public void onDetach() {
        spiceManager.shouldStop();
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty Bundle stands in for missing arguments, so getString returns null instead of
        // failing.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        String field = arguments.getString(BookingFragment.FIELD_KEY);
        searchField = field != null ? SearchField.fromString(field) : null;
        action = ActionFactory.getAction(this, searchField);
        if (savedInstanceState != null) {
            // A restored state replaces everything read from the arguments, because it holds the
            // user's latest booking and address.
            state = savedInstanceState.getParcelable(STATE_KEY);
        } else {
            state = new SearchMapFragmentState();
            state.setBooking(Booking.getInstance(getActivity(), arguments, null));
            Address fieldAddress = AddressConverter.toGeocoderAddress(
                    (com.alrenix.taxi.webservice.ksoap.model.Address) arguments.getSerializable(BookingFragment.ADDRESS_KEY));
            // The field's address was checked when it was set; the current location does not move it.
            if (fieldAddress != null) {
                state.setAddress(fieldAddress);
                // The field address's sub-thoroughfare becomes the house number that onCreateView
                // puts into the house-number box.
                state.setHouseNumber(fieldAddress.getSubThoroughfare());
                state.setDisableCityAndStreetValidation(true);
                state.setMapTouched(true);
            }
        }
        // This fragment receives the provider's location, disabled and connection-failed
        // callbacks.
        locationProvider = new LocationProvider(getActivity(), this);
        // The booking comes from the state; validateBooking sets the pickup on the state's booking
        // before it begins the process, and this fragment receives both the process callbacks and
        // the request callbacks.
        bookingProcessController = new BookingProcessController(state.getBooking(), ProcessType.FULL,
                getFragmentManager(), spiceManager, this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_map, container, false);
        mapView = (MapView) rootView.findViewById(R.id.search_map_mv);
        searchEt = (EditText) rootView.findViewById(R.id.search_et);
        hintsLv = (ListView) rootView.findViewById(R.id.search_hints_lv);
        addressTv = (TextView) rootView.findViewById(R.id.search_address_tv);
        houseNoEt = (EditText) rootView.findViewById(R.id.search_house_no_et);
        confirmBtn = rootView.findViewById(R.id.search_confirm_btn);

        // The map restores its camera before the selection mode listens, so that is no choice.
        mapView.onCreate(savedInstanceState);
        // A new mode is made for each view because a mode keeps its map and pin; the preference
        // decides between viewfinder and pin.
        selectionMode = LocationSelectionModeFactory.getLocationSelectionMode(new TaxiSharedPreferences()
                .getLocationSelectionMode());
        // After attach, user choices arrive in onLocationSelected.
        selectionMode.attach(mapView.getMap(), rootView.findViewById(R.id.search_viewfinder_v), this);
        if (state.getAddress() != null) {
            // showLocation records the point, so the camera stop it causes is not reported as a
            // choice; in pin mode it also places the pin there.
            selectionMode.showLocation(toLatLng(state.getAddress()), ADDRESS_ZOOM);
            addressTv.setText(describe(state.getAddress()));
        } else if (savedInstanceState == null) {
            selectionMode.showLocation(new OutOfBoundsPolicy(getResources()).getBounds().getCenter(), AREA_ZOOM);
        }

        hintsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        hintsLv.setAdapter(hintsAdapter);
        hintsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = hints.get(position);
                // Clearing the text fires afterTextChanged with "", which is shorter than
                // MIN_SEARCH_LENGTH and so hides the hint list.
                searchEt.setText(null);
                // Marked as touched so a later location fix does not replace the hint.
                state.setMapTouched(true);
                // The hint's own address is set before the camera moves; showLocation reports
                // nothing, so this address is not replaced by a reverse look-up.
                setAddress(address);
                selectionMode.showLocation(toLatLng(address), ADDRESS_ZOOM);
            }
        });
        // The search text the view restores is searched again, so its hints come back.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so " Hig " counts as 3 characters and is searched.
                searchHints(s.toString().trim());
            }
        });
        // Restores the number that onSaveInstanceState copied from the box, or the field address's
        // number.
        houseNoEt.setText(state.getHouseNumber());
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm runs the field's action, which ends in saveAddress or validateBooking.
                action.execute();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // A booking that was running when the screen was rebuilt gets a new listener, so its
        // result still reaches this fragment.
        if (state.isBookingNow()) {
            spiceManager.addListenerIfPending(BookingResults.class, BookSpiceRequest.REQUEST_KEY,
                    new BookSpiceRequestListener(this));
        }
        // The device location is asked for only until the user picks a point or a field address is
        // given.
        if (!state.isMapTouched()) {
            locationProvider.requestLocation();
        }
    }

    @Override
    public void onPause() {
        // The location listener is dropped on pause; onResume requests the location again if the
        // map is still untouched.
        locationProvider.cleanLocationListener();
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // MapView needs its host's lifecycle calls forwarded, as in onCreateView, onResume and
        // onPause.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fragment restored into the back stack has no view.
        if (mapView != null) {
            state.setHouseNumber(houseNoEt.getText().toString());
            mapView.onSaveInstanceState(outState);
        }
        outState.putParcelable(STATE_KEY, state);
    }

    private void searchHints(final String query) {
        // The list is hidden on every change and shown again only by an answer that matches the
        // current text.
        hintsLv.setVisibility(View.GONE);
        if (query.length() < MIN_SEARCH_LENGTH) {
            return;
        }
        // Each change of 3 or more characters sends a request; the check below drops answers to
        // older texts.
        spiceManager.execute(new GeocoderSpiceRequest(query), new RequestListener<GeocoderSpiceRequest.Addresses>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }

            @Override
            public void onRequestSuccess(GeocoderSpiceRequest.Addresses addresses) {
                // An answer to a text the user has changed since is of no use.
                if (query.equals(searchEt.getText().toString().trim())) {
                    // The list and the adapter are refilled together so that row positions match.
                    hints.clear();
                    hints.addAll(addresses);
                    hintsAdapter.clear();
                    for (Address address : addresses) {
                        hintsAdapter.add(describe(address));
                    }
                    hintsLv.setVisibility(addresses.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onLocationSelected(LatLng position) {
        // The flag is set before the look-up, so a location fix that arrives meanwhile no longer
        // moves the camera.
        state.setMapTouched(true);
        lookUpAddressAt(position);
    }

    @Override
    public void onLocationChanged(LatLng location) {
        // Location fixes move the map only until the user has touched it.
        if (!state.isMapTouched()) {
            // The fix is shown and looked up directly, since showLocation keeps the selection mode
            // from reporting it.
            selectionMode.showLocation(location, ADDRESS_ZOOM);
            lookUpAddressAt(location);
        }
    }

    @Override
    public void onLocationDisabled() {
        showMessage(getString(R.string.search_location_failed), RoboSandwichStyle.NEGATIVE);
    }

    @Override
    public void onConnectionFailed() {
        onLocationDisabled();
    }

    /**
     * The geocoder's address nearest to the point, kept at the point; without one the bare point,
     * which the validators refuse.
     */
    private void lookUpAddressAt(final LatLng position) {
        // Placeholder text stays until the answer arrives.
        addressTv.setText(R.string.search_looking_up);
        spiceManager.execute(new GeocoderSpiceRequest(position), new RequestListener<GeocoderSpiceRequest.Addresses>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A failure is treated as an empty answer, which keeps the bare point.
                onRequestSuccess(new GeocoderSpiceRequest.Addresses());
            }

            @Override
            public void onRequestSuccess(GeocoderSpiceRequest.Addresses addresses) {
                // With no result, an empty UK Address is used. Both cases then get the selected
                // coordinates instead of the geocoder's, so hasLatitude holds, and the bare
                // address fails GeocoderValidator because it has no street.
                Address address = addresses.isEmpty() ? new Address(Locale.UK) : addresses.get(0);
                address.setLatitude(position.latitude);
                address.setLongitude(position.longitude);
                setAddress(address);
            }
        });
    }

    /**
     * Any newly chosen address turns the street-and-town check back on, even when a field address
     * had turned it off, and replaces the typed house number with the geocoder's.
     */
    private void setAddress(Address address) {
        state.setAddress(address);
        state.setDisableCityAndStreetValidation(false);
        houseNoEt.setText(address.getSubThoroughfare());
        addressTv.setText(describe(address));
    }

    @Override
    public void saveAddress() {
        // The address is checked against the rules for this screen's field, stored in that field,
        // and the booking form is reopened with the booking and the details-visibility flag passed
        // through.
        Address address = getValidAddress(searchField);
        if (address != null) {
            Booking booking = state.getBooking();
            booking.setAddressField(searchField, AddressConverter.toModelAddress(address));
            Bundle bundle = new Bundle();
            bundle.putParcelable(Booking.BOOKING_PERSISTENCE_KEY, booking);
            bundle.putBoolean(BookingFragment.IS_DETAILS_VISIBLE_KEY,
                    getArguments().getBoolean(BookingFragment.IS_DETAILS_VISIBLE_KEY));
            ((MainActivity) getActivity()).openFragmentWithBundlePopBackStack(new BookingFragment(), bundle,
                    BookingFragment.BOOKING_TAG);
        }
    }

    @Override
    public void validateBooking() {
        // With no field, the address is checked as a pickup (FROM), set on the booking, and the
        // full booking process starts.
        Address address = getValidAddress(SearchField.FROM);
        if (address != null) {
            state.getBooking().setFrom(AddressConverter.toModelAddress(address));
            bookingProcessController.beginProcess();
        }
    }

    /**
     * The chosen address with the typed house number, or null when a rule fails (its message is
     * shown) or the missing postcode is being looked up (the action then runs again).
     */
    private Address getValidAddress(SearchField field) {
        // The address can be null; EmptyAddressValidator runs first and stops the chain, so the
        // later validators never see null.
        Address address = state.getAddress();
        if (address != null) {
            // The typed house number overwrites the sub-thoroughfare, so EMPTY_HOUSE_NO checks
            // what is in the box.
            address.setSubThoroughfare(houseNoEt.getText().toString().trim());
        }
        // The null entry is skipped by areValid, so an unchanged field address is not held to the
        // geocoder's street-and-town rule.
        if (!areValid(address, AddressValidatorFactory.getValidator(Type.EMPTY_ADDRESS),
                state.isDisableCityAndStreetValidation() ? null
                        : AddressValidatorFactory.getValidator(Type.GEOCODER_ADDRESS),
                AddressValidatorFactory.getValidatorForField(Type.OUT_OF_BOUNDS, field, getResources()),
                AddressValidatorFactory.getValidator(Type.EMPTY_HOUSE_NO))) {
            return null;
        }
        // The old app's addresses carry "-" for a missing postcode.
        if (TextUtils.isEmpty(address.getPostalCode()) || "-".equals(address.getPostalCode().trim())) {
            // On success the found code is set on this same Address and the action runs again, so
            // this method is re-entered with the postcode present.
            lookUpPostCode(address);
            return null;
        }
        // The postcode format is checked last, and only once a code exists.
        return areValid(address, AddressValidatorFactory.getValidator(Type.UK_POSTAL_CODE)) ? address : null;
    }

    /**
     * Stops at the first failing validator and shows only its message; for example, an empty
     * address with no house number shows only the empty-address message. Null entries are skipped.
     */
    private boolean areValid(Address address, Validator... validators) {
        for (Validator validator : validators) {
            if (validator != null && !validator.isValid(address, getActivity())) {
                showMessage(validator.getErrorMessage(), RoboSandwichStyle.NEGATIVE);
                return false;
            }
        }
        return true;
    }

    private void lookUpPostCode(final Address address) {
        spiceManager.execute(new PostCodeSpiceRequest(address), new RequestListener<String>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A failed postcode look-up ends the attempt with the invalid-postcode message.
                showMessage(getString(R.string.search_postcode_invalid), RoboSandwichStyle.NEGATIVE);
            }

            @Override
            public void onRequestSuccess(String postCode) {
                address.setPostalCode(postCode);
                action.execute();
            }
        });
    }

    @Override
    public void bookingConfirmed() {
        // Both dialog callbacks are passed straight to the booking process controller.
        bookingProcessController.bookingConfirmed();
    }

    @Override
    public void setPasswordAndBookACab(String password) {
        bookingProcessController.setPasswordAndBookACab(password);
    }

    @Override
    public void onBookingOperationStarted() {
        // Confirm stays disabled while a booking runs, so a second one cannot start.
        setBookingNow(true);
    }

    @Override
    public void onBookingSucceeded(String bookingJobNo) {
        setBookingNow(false);
        // The job number is appended to the confirmation text.
        showMessage(getString(R.string.book_confirmation) + bookingJobNo, RoboSandwichStyle.POSITIVE);
        // The delivered result must not be taken for a later booking's by onRequestNotFound.
        spiceManager.removeAllDataFromCache();
    }

    @Override
    public void onBookingFailed(String failMessage) {
        setBookingNow(false);
        // An empty failure text falls back to the generic booking-failed message.
        showMessage(TextUtils.isEmpty(failMessage) ? getString(R.string.booking_failed) : failMessage,
                RoboSandwichStyle.NEGATIVE);
    }

    /**
     * A booking that ended while the screen was rebuilt left its result in the cache.
     */
    @Override
    public void onRequestNotFound() {
        if (state.isBookingNow()) {
            // ALWAYS_RETURNED returns a cached result whatever its age; the request is
            // asynchronous, so the flag is cleared below before its answer arrives.
            spiceManager.getFromCache(BookingResults.class, BookSpiceRequest.REQUEST_KEY, DurationInMillis.ALWAYS_RETURNED,
                    new BookSpiceRequestListener(this));
        }
        setBookingNow(false);
    }

    private void setBookingNow(boolean bookingNow) {
        // The flag and the confirm button are always changed together.
        state.setBookingNow(bookingNow);
        confirmBtn.setEnabled(!bookingNow);
    }

    private void showMessage(String message, RoboSandwichStyle style) {
        RoboSandwich.makeText(getActivity(), message, style).show();
    }

    private static String describe(Address address) {
        // The first address line is used when the geocoder gave lines. Otherwise the text comes
        // from the converted model address, for example for the bare point that lookUpAddressAt
        // makes, whose getMaxAddressLineIndex is -1.
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
                : AddressConverter.toModelAddress(address).toString().trim();
    }

    private static LatLng toLatLng(Address address) {
        return new LatLng(address.getLatitude(), address.getLongitude());
    }
}
