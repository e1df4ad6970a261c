/*
 * Displays the live position of the taxi for one booking on a map, with a status line and vehicle
 * details above it. The booking arrives through the fragment arguments set by newInstance and is
 * read back in onCreate. onViewCreated then builds the map controller, the text animator and the
 * position updater, and onResume and onPause start and stop them. Both kinds of update source are
 * given this fragment as their callback, and each IBookingTrackRefresh method posts its view work
 * to a Handler.
 */
package com.alrenix.taxi.track.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.BasicFragment;
import com.alrenix.taxi.db.model.AddressDAO;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.track.animator.MultiSymbolAnimator;
import com.alrenix.taxi.track.communication.update.FakeUpdate;
import com.alrenix.taxi.track.communication.update.OnPollFailedListener;
import com.alrenix.taxi.track.communication.update.PollUpdate;
import com.alrenix.taxi.track.communication.update.TaxiPositionUpdater;
import com.alrenix.taxi.track.controller.TrackMapController;
import com.alrenix.taxi.track.fragment.contract.IBookingTrackRefresh;
import com.alrenix.taxi.webservice.ksoap.model.BookingStatus;
import com.alrenix.taxi.webservice.ws.exceptions.AlrenixWebserviceException;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import pl.fp.cmt.robosandwich.RoboSandwich;
import pl.fp.cmt.robosandwich.RoboSandwichStyle;

/**
 * Shows tracking of vehicle.
 */
public class TrackFragment extends BasicFragment implements OnPollFailedListener, IBookingTrackRefresh {

    public static final String TRACK_TAG = TrackFragment.class.getCanonicalName() + "_tag";
    /**
     * Bundle key for the serialized booking; newInstance writes it and onCreate reads it back.
     */
    private static final String PARAM_BOOKING = TrackFragment.class.getCanonicalName() + "_BOOKING";
    @InjectView(R.id.processInfoTv)
    protected TextView processInfoTv;
    @InjectView(R.id.taxiInfoTv)
    protected TextView taxiInfoTv;
    @InjectView(R.id.mapView)
    protected MapView mapView;

    /**
     * Created in setupPositionUpdater, so it stays null until onViewCreated has run; onResume and
     * onPause rely on that lifecycle order.
     */
    private TaxiPositionUpdater taxiPositionUpdater;
    private BookingDAO booking;
    /**
     * The no-argument Handler constructor ties it to the looper of the thread that creates the
     * fragment, so every callback below touches views only on that thread, whichever thread called
     * it.
     */
    private Handler handler = new Handler();
    private TrackMapController mapController;
    private MultiSymbolAnimator symbolAnimator;

    /**
     * Creates new instance of TrackFragment.
     *
     * @return trackFragment
     */
    public static TrackFragment newInstance(BookingDAO booking) {

        final TrackFragment fragment = new TrackFragment();
        final Bundle args = new Bundle();
        // Keeping the booking in the arguments lets the system recreate the fragment with the same
        // booking, for example after a configuration change.
        args.putSerializable(PARAM_BOOKING, booking);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments booking stays null, and onViewCreated dereferences it, so instances
        // are expected to come from newInstance.
        if(getArguments() != null) {
            booking = (BookingDAO) getArguments().getSerializable(PARAM_BOOKING);
        }
    }

    private void setupPositionUpdater() {

        // The status comparison ignores case, so "despatched" and "DESPATCHED" both select polling
        // by the booking's service id; any other status gets a FakeUpdate whose end point is the
        // pickup address.
        if(booking.status.equalsIgnoreCase(BookingStatus.DESPATCHED.toString())) {

            taxiPositionUpdater = new TaxiPositionUpdater(new PollUpdate(this, booking.serviceId, this, getActivity()));
        } else {

            AddressDAO address = booking.fromAddress;
            LatLng endPoint = new LatLng(address.getLatitude(), address.getLongitude());
            taxiPositionUpdater = new TaxiPositionUpdater(new FakeUpdate(this, endPoint, getActivity()));
            // Only the FakeUpdate path sets an interval; the polling path keeps the updater's
            // default.
            taxiPositionUpdater.setUpdateInterval(5);
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflating through a clone of the inflater wrapped in AppTheme makes the layout use that
        // theme whatever theme the host activity has.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View view = localInflater.inflate(R.layout.fragment_map_track, container, false);
        // Fills processInfoTv, taxiInfoTv and mapView and wires the two @OnClick handlers;
        // onViewCreated depends on these fields being set.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        symbolAnimator = new MultiSymbolAnimator(processInfoTv, getString(R.string.waiting), getActivity());
        mapController = new TrackMapController(mapView, getActivity());
        // MapView needs the fragment's lifecycle forwarded to it, starting with the saved state
        // here and continuing in onResume, onDestroy and onLowMemory.
        mapController.onCreateMap(savedInstanceState);
        mapController.addDestinationMarker(new LatLng(booking.fromAddress.getLatitude(), booking.fromAddress.getLongitude()),
                                           getString(R.string.your_starting_location));
        // Runs last because the updater receives this fragment, and its callbacks use
        // mapController and symbolAnimator, which must already exist.
        setupPositionUpdater();
    }

    @Override
    public void onResume() {

        super.onResume();
        mapController.onResume();
        taxiPositionUpdater.startUpdating();
        symbolAnimator.startAnimating();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Stops polling and the animation while the fragment is not in the foreground; onResume
        // starts both again.
        taxiPositionUpdater.stopUpdating();
        symbolAnimator.stopAnimating();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        mapController.onDestroy();
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
        mapController.onLowMemory();
    }

    @OnClick(R.id.cabBtn)
    protected void onTaxiLocationClick() {

        mapController.goToTaxiMarker();
    }

    @OnClick(R.id.flagBtn)
    protected void onDestinationLocationClick() {

        mapController.goToDestinationMarker();
    }

    @Override
    public void pollFailed(AlrenixWebserviceException exception) {

        // Shows a negative-style message about the lost connection on each failed poll; the
        // updater itself is left running.
        RoboSandwich.makeText(getActivity(), R.string.internet_connection_lost, RoboSandwichStyle.NEGATIVE).show();
    }

    @Override
    public void addMarker(LatLng marker) {

        // The anonymous Runnable copies the marker into its own field through init, which returns
        // the Runnable itself so it can be handed straight to post.
        handler.post(new Runnable() {
            LatLng mark;

            @Override
            public void run() {

                mapController.addTaxiMarker(mark);
            }

            public Runnable init(LatLng marker) {

                mark = marker;
                return this;
            }
        }.init(marker));
    }

    @Override
    public void setVehicleDetails(final String vehicleDetails) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                taxiInfoTv.setText(vehicleDetails);
            }
        });
    }

    @Override
    public void setMessage(final String message) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                processInfoTv.setText(message);
                // The animator is given the new message as its base text and restarted, so what it
                // shows afterwards is built on this message rather than the previous one.
                symbolAnimator.setBaseCommunicate(message);
                symbolAnimator.restart();
            }
        });
    }

    @Override
    public void updateMapZoom() {

        handler.post(new Runnable() {
            @Override
            public void run() {

                mapController.showAllMarkers();
            }
        });
    }
}
