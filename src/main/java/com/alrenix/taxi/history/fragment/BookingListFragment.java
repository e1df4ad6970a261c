/*
 * Shows the booking history list. onCreateView inflates the layout through RoboBinding against a
 * single BookingAdapterViewModel, then ButterKnife injects the list and refresh views, which
 * setupListView configures in onActivityCreated. A fresh start loads bookings from the database,
 * while a recreated screen restores the list and both pending-cancel lists from the saved bundle.
 * Tapping a row opens a contextual action mode, swiping a row cancels or deletes it, and
 * pull-to-refresh reloads from the database. Both SpiceManagers run from onAttach to onDetach, and
 * onResume reattaches listeners to requests that are still pending.
 */
package com.alrenix.taxi.history.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.model.Booking;
import com.alrenix.taxi.core.BasicFragment;
import com.alrenix.taxi.core.IOpenFragment;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.core.spice.OfflineSpiceService;
import com.alrenix.taxi.core.ui.BookingSeparator;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.actionmode.BookingListActionModeCallback;
import com.alrenix.taxi.history.binding.BookingAdapterViewModel;
import com.alrenix.taxi.history.dialog.CancelConfirmationDialog;
import com.alrenix.taxi.history.dialog.IConfirmedAction;
import com.alrenix.taxi.history.ui.BookingListItemRow;
import com.alrenix.taxi.preferences.BookingMode;
import com.alrenix.taxi.track.fragment.TrackFragment;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;

import org.robobinding.InternalViewBinder;
import org.robobinding.binder.BinderFactory;
import org.robobinding.binder.BinderFactoryBuilder;

public class BookingListFragment extends BasicFragment {

    public static final String BOOKING_LIST_TAG = BookingListFragment.class.getCanonicalName() + "_tag";

    /**
     * Prefixed with the class name so these keys stay distinct from other entries in the same
     * saved-state bundle.
     */
    private static final String BOOKING_LIST_PERSISTENCE_KEY = BookingListFragment.class.getCanonicalName() + "_bookingListPersistence";
    private static final String CANCEL_BOOKINGS_PERSISTENCE_KEY = BookingListFragment.class.getCanonicalName() + "_cancelBookingsListPersistence";
    private static final String CANCEL_AND_DELETE_BOOKINGS_PERSISTENCE_KEY = BookingListFragment.class.getCanonicalName() + "_cancelPAndDeleteBookingsListPersistence";

    /**
     * Hold the mode and callback of the most recent row selection; both stay set after the mode
     * finishes, so checks go through isActionModeOpen.
     */
    private ActionMode actionMode;
    private BookingListActionModeCallback actionModeCallback;

    /**
     * Web requests use the uncached service and database loads use the offline service; each
     * manager must be started and stopped with the fragment, as in onAttach and onDetach.
     */
    private final SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
    private final SpiceManager offlineSpiceManager = new SpiceManager(OfflineSpiceService.class);

    /**
     * Built in a field initializer with this fragment, so it exists before any lifecycle method
     * runs and lives exactly as long as this fragment instance.
     */
    private final BookingAdapterViewModel viewModel = new BookingAdapterViewModel(spiceManager, offlineSpiceManager, this);

    @InjectView(R.id.bookings_elv)
    protected EnhancedListView bookings_elv;

    @InjectView(R.id.swipe_srl)
    protected SwipeRefreshLayout swipe_srl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the injected views are already set.
        setupListView();

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the application context in AppTheme so the inflated views get the app's theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.AppTheme);

        // Registers bindings for the custom row and separator views so RoboBinding can bind their
        // attributes from the layout.
        BinderFactory binderFactory = new BinderFactoryBuilder()
                .mapView(BookingListItemRow.class, new BookingListItemRow.BookingListItemRowBinding())
                .mapView(BookingSeparator.class, new BookingSeparator.BookingSeparatorBinding())
                .build();

        InternalViewBinder internalViewBinder = binderFactory.createInternalViewBinder(contextThemeWrapper);
        View rootView = internalViewBinder.inflateAndBind(R.layout.fragment_booking_list, viewModel);

        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without saved state the list comes from the database; with saved state the stored lists
        // are used and the database is not read again.
        if (savedInstanceState == null) {
            refreshBookingsOnStart();
        } else {
            restoreViewState(savedInstanceState);
        }
    }

    private void refreshBookingsOnStart() {
        viewModel.loadBookingFromDB(swipe_srl);
    }

    private void setupListView() {
        // Any swipe first finishes an open action mode, so the bar never stays on a row being
        // swiped; every row is allowed to swipe.
        bookings_elv.setShouldSwipeCallback(new EnhancedListView.OnShouldSwipeCallback() {
            @Override
            public boolean onShouldSwipe(EnhancedListView enhancedListView, int position) {
                hideActionMode();
                return true;
            }
        });

        // Swipe-to-dismiss callback for cancelling or deleting
        bookings_elv.setDismissCallback(new EnhancedListView.OnDismissCallback() {
            @Override
            public EnhancedListView.Undoable onDismiss(EnhancedListView listView, int position) {
                EnhancedListView.Undoable undoable = null;
                BookingDAO booking = viewModel.getBooking(position);
                // A cancellable booking only opens the confirmation dialog, and null is returned
                // as the undoable for it.
                if (booking.canBeCancelled()) {
                    viewModel.cancelBookingWithDialog(booking);
                } else {
                    bookings_elv.disableSwipeToDismiss();
                    undoable = viewModel.removeBooking(booking);
                    // The served EnhancedListView never switches swiping back on by itself.
                    bookings_elv.enableSwipeToDismiss();
                }
                return undoable;
            }
        });

        // List properties
        bookings_elv.setUndoStyle(EnhancedListView.UndoStyle.MULTILEVEL_POPUP);
        // Swipes run toward the end edge, and only the view with id swiping_layout_fl moves; undo
        // uses the multilevel popup style.
        bookings_elv.enableSwipeToDismiss();
        bookings_elv.setSwipeDirection(EnhancedListView.SwipeDirection.END);
        bookings_elv.setSwipingLayout(R.id.swiping_layout_fl);

        //Adds the loading animation on swipe refresh
        swipe_srl.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);

        swipe_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before reloading from the database, a pull hides the action mode and discards
                // pending undo actions, so no undo refers to a list that is about to be replaced.
                hideActionMode();
                bookings_elv.discardUndo();
                refreshBookingsOnStart();
            }
        });
    }

    private void hideActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @OnItemClick(R.id.bookings_elv)
    protected void onBookingClick(View view, int position) {
        BookingDAO booking = viewModel.getBooking(position);

        // Ignored while refreshing or while the booking has a request in progress. Otherwise a
        // mode starts unless one is already open for this same booking: tapping the selected row
        // again does nothing, while tapping another row starts a new mode.
        if (!swipe_srl.isRefreshing() && !booking.isInProgress) {
            if (actionModeCallback == null || !actionModeCallback.isTheSame(booking) || !actionModeCallback.isActionModeOpen()) {
                startActionMode(view, booking);
            }
        }
    }

    public void refreshActionModeForCurrentView(BookingDAO booking) {
        // Only acts when the open mode belongs to this booking, so updates for other rows leave
        // the bar alone.
        if (actionModeCallback != null && actionModeCallback.isActionModeOpen() && actionModeCallback.isTheSame(booking)) {
            actionModeCallback.updateButtonsVisibility();
            bookings_elv.requestFocusFromTouch();
        }
    }

    private void startActionMode(final View view, final BookingDAO booking) {
        // A new callback for each selection ties the bar to this booking and its row view.
        actionModeCallback = new BookingListActionModeCallback(viewModel, booking, view);
        actionMode = bookings_elv.startActionModeForChild(view, actionModeCallback);
        actionMode = bookings_elv.startActionMode(actionModeCallback);
    }

    public void trackTaxi(BookingDAO bookingDAO) {
        // The cast below requires the host activity to implement IOpenFragment.
        final Fragment newFragment = TrackFragment.newInstance(bookingDAO);

        ((IOpenFragment) getActivity()).openFragmentWithBundle(newFragment, newFragment.getArguments(), TrackFragment.TRACK_TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the list and both pending-cancel lists so the screen and the reattached listeners
        // can pick up again after recreation.
        outState.putSerializable(BOOKING_LIST_PERSISTENCE_KEY, viewModel.getBookings());
        outState.putSerializable(CANCEL_BOOKINGS_PERSISTENCE_KEY, viewModel.getCancelBookings());
        outState.putSerializable(CANCEL_AND_DELETE_BOOKINGS_PERSISTENCE_KEY, viewModel.getCancelAndDeleteBookings());
    }

    private void restoreViewState(final Bundle savedInstanceState) {
        // Keys must match onSaveInstanceState; the list is rewrapped as a BookingList and set
        // through setBookings so bound views refresh.
        viewModel.setBookings(new BookingDAO.BookingList((ArrayList<BookingDAO>) savedInstanceState.getSerializable(BOOKING_LIST_PERSISTENCE_KEY)));
        viewModel.setCancelBookings((ArrayList<BookingDAO>) savedInstanceState.getSerializable(CANCEL_BOOKINGS_PERSISTENCE_KEY));
        viewModel.setCancelAndDeleteBookings((ArrayList<BookingDAO>) savedInstanceState.getSerializable(CANCEL_AND_DELETE_BOOKINGS_PERSISTENCE_KEY));
    }

    public void showCancelConfirmationDialog(final BookingDAO bookingDAO, final IConfirmedAction action) {
        final CancelConfirmationDialog dialog = new CancelConfirmationDialog();
        // The action passed in decides what confirming the dialog does for this booking.
        dialog.setStartArguments(viewModel, bookingDAO, action);
        dialog.show(getFragmentManager(), CancelConfirmationDialog.CANCEL_CONFIRMATION_DIALOG_TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing the mode on pause runs onDestroyActionMode, which deselects the row.
        hideActionMode();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are reattached on each resume so results of requests started before a pause or
        // recreation still reach the list.
        viewModel.addPendingIntentsToSpice(swipe_srl);
    }

    @Override
    public void onDetach() {
        // Stops both managers when the fragment leaves its activity, ending the service use
        // started in onAttach.
        spiceManager.shouldStop();
        offlineSpiceManager.shouldStop();

        super.onDetach();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // getActivity returns the host once super.onAttach has run, so the managers start with
        // that activity.
        spiceManager.start(getActivity());
        offlineSpiceManager.start(getActivity());
    }

    /**
     * Populate a return fare request
     */
    public void bookReturnFare(Booking modelBooking) {
        Bundle bundle = new Bundle();
        // The booking travels as a Parcelable under Booking.BOOKING_PERSISTENCE_KEY, and the cast
        // below requires a MainActivity host to open the detailed booking screen.
        bundle.putParcelable(Booking.BOOKING_PERSISTENCE_KEY, modelBooking);

        ((MainActivity) getActivity()).openDrawerItemByBookingType(BookingMode.DETAILED, bundle);
    }
}
