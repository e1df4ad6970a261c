/*
 * Shows and drives a taxi booking form: when, from, to and via pickers, plus a collapsible details
 * section with notes, vehicle preference and payment, all backed by one Booking model. Field
 * changes go through a DetailedBookingController built on that booking and this fragment.
 * Validated bookings are handed to a BookingProcessController that runs on a cached SpiceManager
 * and reports back through the listener callbacks. A second, uncached SpiceManager serves the
 * vehicle-preference fetch and contact-address lookups. The managers are started in onAttach and
 * stopped in onDetach. State is saved in onSaveInstanceState and restored in onCreateView, and
 * onResume refills the views from the booking and reattaches listeners to any request still in
 * flight.
 */
package com.alrenix.taxi.booking.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.contact.ContactAddressRequestPipeline;
import com.alrenix.taxi.booking.contact.ContactAddressRetriever;
import com.alrenix.taxi.booking.controller.BookingProcessController;
import com.alrenix.taxi.booking.controller.CroutonManager;
import com.alrenix.taxi.booking.controller.DetailedBookingController;
import com.alrenix.taxi.booking.controller.PaymentTypeSelector;
import com.alrenix.taxi.booking.controller.ProcessType;
import com.alrenix.taxi.booking.dialog.DateTimeDialog;
import com.alrenix.taxi.booking.dialog.SearchDialog;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.booking.dialog.enums.SearchOption;
import com.alrenix.taxi.booking.model.Booking;
import com.alrenix.taxi.booking.net.contract.IBookRequestListener;
import com.alrenix.taxi.booking.net.contract.IPreferencesRequestListener;
import com.alrenix.taxi.booking.net.listener.BookSpiceRequestListener;
import com.alrenix.taxi.booking.net.listener.PreferencesSpiceListener;
import com.alrenix.taxi.booking.net.request.BookSpiceRequest;
import com.alrenix.taxi.booking.net.request.PreferencesSpiceRequest;
import com.alrenix.taxi.booking.validator.contract.Validator;
import com.alrenix.taxi.booking.validator.contract.ValidatorListener;
import com.alrenix.taxi.booking.validator.factory.BookingValidatorFactory;
import com.alrenix.taxi.core.BasicFragment;
import com.alrenix.taxi.core.IOpenFragment;
import com.alrenix.taxi.core.global.dialog.DialogFactory;
import com.alrenix.taxi.core.spice.CachedSpiceService;
import com.alrenix.taxi.core.spice.UncachedParallelSpiceService;
import com.alrenix.taxi.core.ui.BookingDetailView;
import com.alrenix.taxi.core.ui.BookingSeparator;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.favourite.fragment.FavouriteListFragment;
import com.alrenix.taxi.preferences.CallbackOption;
import com.alrenix.taxi.search.IAddressListener;
import com.alrenix.taxi.search.address.util.AddressUtils;
import com.alrenix.taxi.search.fragment.SearchMapFragment;
import com.alrenix.taxi.webservice.ksoap.model.Address;
import com.alrenix.taxi.webservice.ksoap.model.BookingResults;
import com.alrenix.taxi.webservice.ksoap.model.PaymentType;
import com.alrenix.taxi.ws.TaxiBookingService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;

import de.keyboardsurfer.android.widget.crouton.Style;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import org.apache.commons.lang3.ArrayUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.fp.cmt.robosandwich.RoboSandwich;
import pl.fp.cmt.robosandwich.RoboSandwichStyle;

public class BookingFragment extends BasicFragment implements BookingProcessController.CollectiveProcessListener,
        CroutonManager.CroutonTapListener, DateTimeDialog.OnDateTimeSetListener,
        SearchDialog.SearchDialogListener, IBookRequestListener, IPreferencesRequestListener, IAddressListener {

    /**
     * Public bundle keys used when opening the map search and favourites screens. Prefixing them
     * with the canonical class name keeps them apart from other classes' keys in the same bundle.
     */
    public static final String BOOKING_TAG = BookingFragment.class.getCanonicalName() + "_tag";
    public static final String FIELD_KEY = BookingFragment.class.getCanonicalName() + "_field";
    public static final String ADDRESS_KEY = BookingFragment.class.getCanonicalName() + "_address";
    public static final String IS_DETAILS_VISIBLE_KEY = BookingFragment.class.getCanonicalName()
            + "_isDetailsVisible";

    /**
     * Length in milliseconds of the height animation that slideAnimator builds for expanding and
     * collapsing the details section.
     */
    private static final int DETAILS_ANIMATION_TIME = 400;

    private static final String IS_BOOKING_PERSISTENCE_KEY = BookingFragment.class.getCanonicalName()
            + "_isBookingPersistence";

    private static final String IS_UPDATING_CONTACT_ADDRESS = BookingFragment.class
            .getCanonicalName() + "_isUpdatingContactAddress";

    /**
     * Built from SearchMapFragment's class name, not this class. It stores the contact pipeline's
     * saved bundle in this fragment's state.
     */
    private static final String CONTACT_PERSISTENCE_KEY = SearchMapFragment.class.getCanonicalName()
            + "_contactPersistence";

    /**
     * Runs the preferences request and the contact-address pipeline. Its service keeps no cache,
     * and requests can run in parallel.
     */
    private final SpiceManager spiceManager = new SpiceManager(UncachedParallelSpiceService.class);

    /**
     * Runs the booking requests through BookingProcessController. Its cache is read in
     * onRequestNotFound and wiped in onBookingSucceeded.
     */
    private final SpiceManager bookingSpiceManager = new SpiceManager(CachedSpiceService.class);

    private DetailedBookingController controller;

    /**
     * The single model behind every form field. onCreateView builds it only while it is null, so
     * an instance that already holds a booking keeps it when its view is recreated.
     */
    private Booking booking;

    @InjectView(R.id.when_bdv)
    protected BookingDetailView whenBdv;

    @InjectView(R.id.to_bdv)
    protected BookingDetailView toBdv;

    @InjectView(R.id.from_bdv)
    protected BookingDetailView fromBdv;

    @InjectView(R.id.via_bdv)
    protected BookingDetailView viaBdv;

    @InjectView(R.id.notes_bdv)
    protected BookingDetailView notesBdv;

    @InjectView(R.id.vehicle_pref_bdv)
    protected BookingDetailView vehiclePrefBdv;

    @InjectView(R.id.payment_bdv)
    protected BookingDetailView paymentBdv;

    /**
     * Created in onViewCreated. validateData, setPasswordAndBookACab and bookingConfirmed all
     * delegate to it, so they need the view to have been created first.
     */
    private BookingProcessController bookingProcessController;

    @InjectView(R.id.progress_pb)
    protected SmoothProgressBar progressBarPb;

    @InjectView(R.id.progress_details_pb)
    protected SmoothProgressBar progressDetailsPb;

    /**
     * Kept from onCreateOptionsMenu so setUIEnabled can toggle the book action. It is null until
     * the menu is created, which setUIEnabled checks.
     */
    private Menu menu;

    private ContactAddressRequestPipeline contactAddressRequestPipeline;

    private ContactAddressRetriever addressRetriever;

    private CroutonManager croutonManager;

    /**
     * True from onBookingOperationStarted until success, failure or onRequestNotFound. It is saved
     * with the instance state so onResume can reattach to a booking still pending.
     */
    private boolean isBooking = false;

    @InjectView(R.id.details_ll)
    protected LinearLayout detailsLl;

    @InjectView(R.id.details_bs)
    protected BookingSeparator detailsBs;

    /**
     * Joda-Time pattern read from resources in onCreateView and used by setWhenText to format a
     * chosen date.
     */
    private String formatString;

    /**
     * Set when a contact lookup starts in searchMethodChosen. It is cleared by setAddress,
     * displayErrorMessage or an activity result the retriever does not consume. While it is set,
     * the book action is disabled.
     */
    private boolean isUpdatingContactAddress = false;

    /**
     * Makes onDetailsClick ignore taps while an expand or collapse animation is running. The
     * animator listeners clear it on start and set it again on end.
     */
    private boolean isDetailsAnimationFinished = true;

    /**
     * Whether the details section is open. It is saved, read back from arguments, and passed to
     * the search and favourites screens, so the section reopens in the same state.
     */
    private boolean isDetailsVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crouton manager needs the host activity and this fragment as its tap listener; a tap
        // ends in buttonTapped, which clears the form.
        croutonManager = new CroutonManager(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Wrapping the inflater's context in AppTheme makes the layout inflate with that theme
        // whatever the host activity's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        inflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = inflater.inflate(R.layout.fragment_booking, container, false);

        // All bound view fields are null until this call, so the pipeline, the retriever and the
        // visibility change below must come after it.
        ButterKnife.inject(this, rootView);
        // The pipeline uses the uncached manager, reports addresses to this fragment as
        // IAddressListener, and takes a house-number limit from an integer resource.
        contactAddressRequestPipeline = new ContactAddressRequestPipeline(spiceManager, this,
                getResources().getInteger(R.integer.geocoder_address_for_house_no_limit));
        addressRetriever = new ContactAddressRetriever(this, contactAddressRequestPipeline);

        setHasOptionsMenu(true);
        formatString = getActivity().getString(R.string.whenDateTimeFormat);
        
        // Arguments give the first value for isDetailsVisible; saved state, if present, overrides
        // it below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isDetailsVisible = bundle.getBoolean(IS_DETAILS_VISIBLE_KEY);
        }
            
        if (booking == null)
            booking = Booking.getInstance(getActivity(), bundle, savedInstanceState);

        controller = new DetailedBookingController(booking, this);

        // On recreation this restores the in-flight flags and the details visibility, and hands
        // the pipeline its own saved sub-bundle.
        if (savedInstanceState != null) {
            isBooking = savedInstanceState.getBoolean(IS_BOOKING_PERSISTENCE_KEY);
            isUpdatingContactAddress = savedInstanceState.getBoolean(IS_UPDATING_CONTACT_ADDRESS);
            isDetailsVisible = savedInstanceState.getBoolean(IS_DETAILS_VISIBLE_KEY);
            contactAddressRequestPipeline.onRestoreInstance(savedInstanceState
                    .getBundle(CONTACT_PERSISTENCE_KEY));
        }

        // The starting visibility is set directly, without animation; only taps on the separator
        // animate.
        detailsLl.setVisibility(isDetailsVisible ? View.VISIBLE : View.GONE);

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        croutonManager.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Default addresses are applied only when the fragment was opened without arguments.
        applyDefaultAddressesOnViewCreated();

        // Uses the SIMPLIFIED process on the cached booking manager. This fragment fills both
        // listener roles the constructor asks for.
        bookingProcessController = new BookingProcessController(booking, ProcessType.SIMPLIFIED,
                getFragmentManager(), bookingSpiceManager, this, this);
        croutonManager.restoreCroutonState(savedInstanceState);
    }

    /**
     * Shows an info crouton only for an unverified account that has a non-empty account name.
     */
    private void showAccountWarning() {
        AccountDAO accountDAO = AccountDAO.getCurrentAccount();
        if (!accountDAO.verified) {
            if (!TextUtils.isEmpty(accountDAO.accountName)) {
                croutonManager.showCrouton(Style.INFO,
                        getResources().getString(R.string.verify_your_account_go_to_profile));
            }
        }
    }

    private void applyDefaultAddressesOnViewCreated() {
        if (getArguments() == null)
            applyDefaultAddresses();
    }

    /**
     * Fills from and to with the stored defaults only where the booking has no address yet, so
     * user choices are kept. Via has no default.
     */
    private void applyDefaultAddresses() {
        AddressDAO addressDAO = AddressDAO.getDefaultFrom();
        if (addressDAO != null && booking.getFrom() == null) {
            controller.setFrom(AddressUtils.convertAddressDAOToModelAddress(addressDAO));
        }
        addressDAO = AddressDAO.getDefaultTo();
        if (addressDAO != null && booking.getTo() == null) {
            controller.setTo(AddressUtils.convertAddressDAOToModelAddress(addressDAO));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        croutonManager.onResume();
        // The views are refilled from the booking on every resume, so they match the model each
        // time the fragment returns to the foreground.
        setupChildViews();

        showAccountWarning();

        notesBdv.updateCurrentCount();

        // If a booking was in flight when the fragment paused or was recreated, this disables the
        // UI again and attaches a new listener to the request stored under
        // BookSpiceRequest.REQUEST_KEY.
        if (isBooking) {
            networkOperationPending();
            bookingSpiceManager.addListenerIfPending(BookingResults.class,
                    BookSpiceRequest.REQUEST_KEY, new BookSpiceRequestListener(this));
        }

        // Likewise reattaches to any contact-address requests the restored pipeline still has
        // pending.
        if (isUpdatingContactAddress) {
            networkOperationPending();
            contactAddressRequestPipeline.addListenersIfPending();
        }
    }

    /**
     * Stopping both managers on detach matches starting them in onAttach, so requests only run
     * while the fragment is attached.
     */
    @Override
    public void onDetach() {
        spiceManager.shouldStop();
        bookingSpiceManager.shouldStop();
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        spiceManager.start(getActivity());
        bookingSpiceManager.start(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.detailed_booking, menu);

        MenuItem item = menu.findItem(R.id.action_book);
        if (item != null && booking != null) {
            // The book action is enabled only when no booking is running, no crouton is showing
            // and no contact lookup is pending.
            item.setEnabled(!isBooking && !croutonManager.isCroutonDisplayed()
                    && !isUpdatingContactAddress);
        }

        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The book action only starts validation; the actual booking begins in validateData if
        // every check passes.
        if (item.getItemId() == R.id.action_book) {
            validateData();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The notes text lives in its view until copied here, so it has to go into the booking
        // before the booking is parcelled. The null checks cover state saved when no view exists.
        if (notesBdv != null)
            booking.setNotes(notesBdv.getContentText());

        if (contactAddressRequestPipeline != null)
            outState.putBundle(CONTACT_PERSISTENCE_KEY,
                    contactAddressRequestPipeline.getSaveInstanceStateBundle());

        croutonManager.saveCroutonState(outState);
        outState.putParcelable(Booking.BOOKING_PERSISTENCE_KEY, booking);
        outState.putBoolean(IS_BOOKING_PERSISTENCE_KEY, isBooking);
        outState.putBoolean(IS_UPDATING_CONTACT_ADDRESS, isUpdatingContactAddress);
        outState.putBoolean(IS_DETAILS_VISIBLE_KEY, isDetailsVisible);
    }

    /**
     * A null address shows the "tap to select" prompt. Only FROM, TO and VIA have views; any other
     * field is ignored.
     */
    public void setFieldText(SearchField searchField, Address address) {
        String content;
        if (address == null) {
            content = getString(R.string.tap_to_select);
        } else {
            content = address.toString();
        }
        switch (searchField) {
            case FROM:
                fromBdv.setContentText(content);
                break;
            case TO:
                toBdv.setContentText(content);
                break;
            case VIA:
                viaBdv.setContentText(content);
                break;
            default:
                break;
        }
    }

    /**
     * A null time means an immediate booking and shows the "Now" string instead of a formatted
     * date.
     */
    public void setWhenText(DateTime when) {
        if (when != null) {
            DateTimeFormatter dtf = DateTimeFormat.forPattern(formatString);
            whenBdv.setContentText(dtf.print(when));
        } else {
            whenBdv.setContentText(getActivity().getString(R.string.Now));
        }
    }

    /**
     * The preferences listener is detached while the spinner data and text are set, then attached
     * again, so these programmatic updates never reach PreferencesListener.
     */
    private void setupChildViews() {
        vehiclePrefBdv.setItemSelectedListener(null);
        // When the booking has no list yet, it falls back to the preferences_list resource. That
        // array's first entry is the "no preference" value PreferencesListener checks for.
        if (booking.getPreferences() == null)
            booking.setPreferences(getResources().getStringArray(R.array.preferences_list));
        vehiclePrefBdv.setSpinnerData(booking.getPreferences());
        if (booking.getCurrentPreference() != null)
            vehiclePrefBdv.setContentText(booking.getCurrentPreference());
        vehiclePrefBdv.setItemSelectedListener(new PreferencesListener());

        PaymentType paymentType = booking.getPaymentMethodAsEnum();
        // An UNSET payment method is replaced by the selector's choice. The extended payment list
        // is offered only when the selector returns ACCOUNT.
        if (paymentType == PaymentType.UNSET) {
            booking.setPaymentMethod(PaymentTypeSelector.selectPaymentType());
        }
        if (PaymentTypeSelector.selectPaymentType() == PaymentType.ACCOUNT) {
            paymentBdv.setSpinnerData(getResources().getStringArray(R.array.payment_list_extended));
        } else {
            paymentBdv.setSpinnerData(getResources().getStringArray(R.array.payment_list));
        }
        paymentBdv.setItemSelectedListener(new PaymentListener());
        paymentBdv.setContentText(booking.getPaymentMethod());

        notesBdv.setContentText(booking.getNotes());
        // The notes limit depends on the account's callback option; see obtainCorrectNotesLength.
        notesBdv.setEditTextLengthConstraint(obtainCorrectNotesLength());

        setWhenText(booking.getWhen());
        setFieldText(SearchField.FROM, booking.getFrom());
        setFieldText(SearchField.TO, booking.getTo());
        setFieldText(SearchField.VIA, booking.getVia());
    }

    /**
     * Maps the current account's callback string through CallbackOption.valueOf: SMS, CALL or
     * EMAIL give 32, and any other constant gives 37. For example, a callback of "SMS" limits
     * notes to 32 characters. A string that names no constant makes valueOf throw
     * IllegalArgumentException.
     */
    private int obtainCorrectNotesLength() {
        CallbackOption callbackOption = CallbackOption.valueOf(AccountDAO.getCurrentAccount().callback);
        int notesLength;
        switch (callbackOption) {
            case SMS:
            case CALL:
            case EMAIL:
                notesLength = 32;
                break;
            default:
                notesLength = 37;
                break;
        }
        return notesLength;
    }

    /**
     * Fetches vehicle preferences only while the booking is not yet marked as fetched.
     * ALWAYS_EXPIRED makes RoboSpice skip any cached copy and run the request. Only the vehicle
     * spinner is disabled while it runs.
     */
    private void getPreferences() {
        if (!booking.isPreferencesFetched()) {
            networkOperationPreferencesFetchPending();
            spiceManager.execute(new PreferencesSpiceRequest(TaxiBookingService.getInstance()),
                    BookSpiceRequest.REQUEST_KEY, DurationInMillis.ALWAYS_EXPIRED,
                    new PreferencesSpiceListener(this));
        }
    }

    /**
     * The validator reports each problem through BookingUIValidatorListener onto the matching
     * field. Only a fully valid booking gets its notes copied in and the booking process started.
     */
    private void validateData() {
        Validator validator = BookingValidatorFactory.getValidator(BookingValidatorFactory.Type.BOOKING,
                getResources());
        ValidatorListener listener = new BookingUIValidatorListener();
        if (validator.isValid(booking, listener)) {
            booking.setNotes(notesBdv.getContentText());
            bookingProcessController.beginProcess();
        }
    }

    @Override
    public void setPasswordAndBookACab(String password) {
        bookingProcessController.setPasswordAndBookACab(password);
    }

    @Override
    public void bookingConfirmed() {
        bookingProcessController.bookingConfirmed();
    }

    /**
     * The retriever consumes contact-picker results. Any other result ends the contact-lookup
     * state, re-enables the UI and goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        boolean resultProcessed = addressRetriever.processResult(requestCode, resultCode, data);

        if (!resultProcessed) {
            setUIEnabled(true);
            isUpdatingContactAddress = false;
            networkOperationDone();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void dateTimeSet(DateTime outcome) {
        booking.setWhen(outcome);
        controller.setWhen(outcome);
    }

    /**
     * CLEAR empties the field. CONTACTS disables the UI and marks a lookup that ends in
     * setAddress, displayErrorMessage or onActivityResult. SEARCH opens the map at the field's
     * current address. FAVOURITES opens the favourites list.
     */
    @Override
    public void searchMethodChosen(SearchOption searchOption, SearchField searchField) {
        switch (searchOption) {
            case CLEAR:
                controller.setAddressField(searchField, null);
                break;
            case CONTACTS:
                isUpdatingContactAddress = true;
                networkOperationPending();
                addressRetriever.queryContactApplication(searchField);
                break;
            case SEARCH:
                startMapSearch(searchField, booking.getAddressField(searchField));
                break;
            case FAVOURITES:
                startFavouriteForAddress(searchField);
                break;
            default:
                break;
        }
    }

    private void startMapSearch(SearchField field, Address address) {
        // Notes are copied into the booking first because the booking is parcelled into the bundle
        // for the next screen.
        booking.setNotes(notesBdv.getContentText());
        Bundle bundle = new Bundle();
        bundle.putParcelable(Booking.BOOKING_PERSISTENCE_KEY, booking);
        bundle.putString(FIELD_KEY, field.toString());
        bundle.putSerializable(ADDRESS_KEY, address);
        bundle.putBoolean(IS_DETAILS_VISIBLE_KEY, isDetailsVisible);
        // Writing the visibility into this fragment's own arguments means onCreateView, which
        // reads that key from the arguments, restores the section if this fragment is rebuilt from
        // them.
        if (getArguments() != null) {
            getArguments().putBoolean(IS_DETAILS_VISIBLE_KEY, isDetailsVisible);
        }

        ((IOpenFragment) getActivity()).openFragmentWithBundle(new SearchMapFragment(), bundle,
                SearchMapFragment.SEARCH_MAP_TAG);
    }

    private void startFavouriteForAddress(SearchField field) {
        // Same hand-off as startMapSearch, without a starting address.
        booking.setNotes(notesBdv.getContentText());
        Bundle bundle = new Bundle();
        bundle.putParcelable(Booking.BOOKING_PERSISTENCE_KEY, booking);
        bundle.putString(FIELD_KEY, field.toString());
        bundle.putBoolean(IS_DETAILS_VISIBLE_KEY, isDetailsVisible);
        if (getArguments() != null) {
            getArguments().putBoolean(IS_DETAILS_VISIBLE_KEY, isDetailsVisible);
        }

        ((IOpenFragment) getActivity()).openFragmentWithBundle(new FavouriteListFragment(), bundle,
                FavouriteListFragment.FAVOURITE_LIST_TAG);
    }

    /**
     * Opens the date-time picker set to the booking's current time. The result comes back through
     * dateTimeSet.
     */
    @OnClick(R.id.when_bdv)
    public void onWhenClick() {
        DateTimeDialog when = new DateTimeDialog();
        when.setArguments(DateTimeDialog.getStartArguments(this, booking.getWhen()));
        when.show(getFragmentManager(), "when_dialog");
    }

    /**
     * The address dialog reports the chosen option and field back through searchMethodChosen.
     */
    @OnClick(R.id.from_bdv)
    public void onFromClick() {
        SearchDialog searchDialog = new SearchDialog();
        searchDialog.setArguments(SearchDialog.getStartArguments(this, SearchField.FROM));
        searchDialog.show(getFragmentManager(), "from_dialog");
    }

    @OnClick(R.id.to_bdv)
    public void onToClick() {
        SearchDialog searchDialog = new SearchDialog();
        searchDialog.setArguments(SearchDialog.getStartArguments(this, SearchField.TO));
        searchDialog.show(getFragmentManager(), "from_dialog");
    }

    @OnClick(R.id.via_bdv)
    public void onViaClick() {
        SearchDialog searchDialog = new SearchDialog();
        searchDialog.setArguments(SearchDialog.getStartArguments(this, SearchField.VIA));
        searchDialog.show(getFragmentManager(), "from_dialog");
    }

    /**
     * Taps during an animation are ignored. isShown decides the direction. Expanding also starts
     * the preferences fetch, which does nothing once the preferences have been fetched.
     */
    @OnClick(R.id.details_bs)
    public void onDetailsClick() {
        if (isDetailsAnimationFinished) {
            if (detailsLl.isShown()) {
                collapse();
            } else {
                getPreferences();
                expand();
            }
        }
    }

    /**
     * Turns the arrow back at once, then animates the height from its current value to 0. The view
     * is hidden, and the flags are updated, only when the animation ends.
     */
    private void collapse() {
        detailsBs.getActionIb().setRotation(0);
        ValueAnimator animator = slideAnimator(detailsLl.getHeight(), 0);
        animator.addListener(new Animator.AnimatorListener() {

            public void onAnimationEnd(Animator animation) {
                detailsLl.setVisibility(View.GONE);
                isDetailsVisible = false;
                isDetailsAnimationFinished = true;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                isDetailsAnimationFinished = false;
            }
        });
        animator.start();
    }

    private void expand() {
        detailsBs.getActionIb().setRotation(180);
        // Measuring with UNSPECIFIED specs gives the section's natural height even while it is
        // GONE. That height becomes the animation's end value.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        detailsLl.measure(widthSpec, heightSpec);

        ValueAnimator animator = slideAnimator(0, detailsLl.getMeasuredHeight());
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The section must become visible when the animation starts; otherwise the growing
                // height would not show.
                detailsLl.setVisibility(View.VISIBLE);
                isDetailsAnimationFinished = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isDetailsVisible = true;
                isDetailsAnimationFinished = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Each frame writes the animated int into detailsLl's layout height. For example, expand(0 to
     * 300) steps the height up to 300 px over 400 ms. After the last frame the height stays fixed
     * at the final value.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = detailsLl.getLayoutParams();
                layoutParams.height = value;
                detailsLl.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(DETAILS_ANIMATION_TIME);
        return animator;
    }

    /**
     * Callback from the contact-address pipeline. It stops the progress bar, puts the address into
     * the named field through the controller, and ends the lookup state.
     */
    @Override
    public void setAddress(SearchField searchField, Address address) {
        networkOperationDone();
        switch (searchField) {
            case FROM:
                controller.setFrom(address);
                break;
            case TO:
                controller.setTo(address);
                break;
            case VIA:
                controller.setVia(address);
                break;
            default:
                break;
        }
        setUIEnabled(true);
        isUpdatingContactAddress = false;
    }

    /**
     * Pipeline error path: shows a negative RoboSandwich message and ends the lookup state just as
     * a successful address would.
     */
    @Override
    public void displayErrorMessage(String message) {
        RoboSandwich.makeText(getActivity(), message, RoboSandwichStyle.NEGATIVE).show();
        networkOperationDone();
        setUIEnabled(true);
        isUpdatingContactAddress = false;
    }

    @OnClick(R.id.footer_rl)
    public void onFooterClick() {
        DialogFactory.callDialog(getFragmentManager());
    }

    /**
     * From and to are cleared before the defaults are applied, because applyDefaultAddresses fills
     * only fields the booking holds as null. Via, time, notes and preference are then cleared
     * without defaults.
     */
    private void clearFields() {
        controller.setFrom(null);
        controller.setTo(null);
        applyDefaultAddresses();
        controller.setVia(null);
        controller.setWhen(null);
        controller.clearNotes();
        controller.clearPreferences();
    }

    /**
     * Stores whatever string the payment spinner reports as the booking's payment method.
     */
    private class PaymentListener implements BookingDetailView.ItemSelectedListener {

        @Override
        public void itemSelected(String newValue) {
            booking.setPaymentMethod(newValue);
        }
    }

    /**
     * Selections are ignored until preferences have been fetched. Picking the first
     * preferences_list entry stores null, meaning no preference; any other entry is stored as is.
     */
    private class PreferencesListener implements BookingDetailView.ItemSelectedListener {

        @Override
        public void itemSelected(String newValue) {
            if (booking.isPreferencesFetched()) {
                String defaultPreference = getResources().getStringArray(R.array.preferences_list)[0];
                if (!newValue.equals(defaultPreference)) {
                    booking.setCurrentPreference(newValue);
                } else {
                    booking.setCurrentPreference(null);
                }
            }
        }
    }

    /**
     * Routes validator errors to the view of the field that failed. Unknown search fields are
     * ignored.
     */
    private class BookingUIValidatorListener implements ValidatorListener {

        @Override
        public void setTimeError(String errorMessage) {
            whenBdv.setError(errorMessage);
        }

        @Override
        public void setFieldError(SearchField field, String errorMessage) {
            switch (field) {
                case FROM:
                    fromBdv.setError(errorMessage);
                    break;
                case TO:
                    toBdv.setError(errorMessage);
                    break;
                case VIA:
                    viaBdv.setError(errorMessage);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void setPaymentError(String errorMessage) {
            paymentBdv.setError(errorMessage);
        }
    }

    @Override
    public void onBookingOperationStarted() {
        // Marks the booking in flight, which is saved across recreation and disables the book
        // action, and locks the UI.
        isBooking = true;
        networkOperationPending();
    }

    @Override
    public void onBookingSucceeded(String bookingJobNo) {
        networkOperationDone();
        isBooking = false;
        // The job number is appended straight after the confirmation string. Wiping the booking
        // cache afterwards means a later getFromCache in onRequestNotFound finds nothing from this
        // result.
        croutonManager.showCrouton(Style.CONFIRM, getString(R.string.book_confirmation)
                + bookingJobNo);
        bookingSpiceManager.removeAllDataFromCache();
    }

    @Override
    public void onBookingFailed(String failMessage) {
        // A null or empty failure message is replaced by the generic booking_failed string.
        if (TextUtils.isEmpty(failMessage)) {
            failMessage = getString(R.string.booking_failed);
        }
        networkOperationDone();
        croutonManager.showCrouton(Style.ALERT, failMessage);
        isBooking = false;
    }

    @Override
    public void onRequestNotFound() {
        // When a booking was flagged but its request is no longer pending, this tries to read the
        // last result from the cache. ALWAYS_RETURNED accepts cached data of any age. The UI is
        // then unlocked and the form cleared.
        if (isBooking) {
            bookingSpiceManager.getFromCache(BookingResults.class, BookSpiceRequest.REQUEST_KEY,
                    DurationInMillis.ALWAYS_RETURNED, new BookSpiceRequestListener(this));
        }
        networkOperationDone();
        isBooking = false;
        setUIEnabled(true);
        clearFields();
    }

    /**
     * Locks the UI and starts the progress bar. networkOperationDone only stops the bar, so
     * re-enabling the UI is a separate setUIEnabled(true) call.
     */
    private void networkOperationPending() {
        setUIEnabled(false);
        progressBarPb.progressiveStart();
    }

    private void networkOperationDone() {
        progressBarPb.progressiveStop();
    }

    /**
     * Needs a created view, since getView() is cast and walked. The progress bar is visible only
     * while the UI is disabled.
     */
    private void setUIEnabled(boolean isEnabled) {
        enableDisableViewGroup((ViewGroup) getView(), isEnabled);
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_book);
            if (item != null) {
                item.setEnabled(isEnabled);
            }
        }
        progressBarPb.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Recurses depth-first through every descendant; the root group itself is not toggled.
     */
    private void enableDisableViewGroup(ViewGroup viewGroup, boolean isEnabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(isEnabled);
            if (view instanceof ViewGroup) {
                enableDisableViewGroup((ViewGroup) view, isEnabled);
            }
        }
    }

    @Override
    public void onPreferencesFetched(String[] preferences) {
        booking.setPreferencesFetched(true);
        // Fetched entries are appended after the existing list, so index 0 stays the resource
        // default. The spinner then shows the current preference, or that first entry.
        booking.setPreferences(ArrayUtils.addAll(booking.getPreferences(), preferences));
        vehiclePrefBdv.setSpinnerData(booking.getPreferences());
        vehiclePrefBdv.setContentText(booking.getCurrentPreference() == null ? booking
                .getPreferences()[0] : booking.getCurrentPreference());
        networkOperationPreferencesFetchDone();
    }

    @Override
    public void onPreferencesFetchFailed(String failMessage) {
        // The preferences flag stays false after a failure or a missing request, so the next
        // expand of the details section tries again.
        croutonManager.showCrouton(Style.ALERT, failMessage);
        networkOperationPreferencesFetchDone();
    }

    @Override
    public void onPreferencesRequestNotFound() {
        networkOperationPreferencesFetchDone();
    }

    /**
     * Only the vehicle spinner is locked during this fetch; the rest of the form stays usable.
     */
    private void networkOperationPreferencesFetchPending() {
        vehiclePrefBdv.setEnabled(false);
        progressDetailsPb.setVisibility(View.VISIBLE);
        progressDetailsPb.progressiveStart();
    }

    private void networkOperationPreferencesFetchDone() {
        vehiclePrefBdv.setEnabled(true);
        progressDetailsPb.progressiveStop();
        progressDetailsPb.setVisibility(View.GONE);
    }

    public void clearNotes() {
        notesBdv.setContentText("");
    }

    public void clearVehiclePreference() {
        // Index 0 is the "no preference" entry from preferences_list.
        vehiclePrefBdv.setSpinnerSelection(0);
    }

    /**
     * Lets the booking process lock and unlock the whole form.
     */
    @Override
    public void uiChangeHandler(boolean enable) {
        setUIEnabled(enable);
    }

    /**
     * Tapping a crouton resets the form to its defaults through clearFields.
     */
    @Override
    public void buttonTapped() {
        clearFields();
    }
}
