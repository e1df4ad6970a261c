/*
 * Drives the contextual action bar for one selected booking row. The fragment builds one instance
 * per selection. The framework calls onCreateActionMode to inflate the menu and hide actions the
 * booking does not allow, and each action click forwards the booking to the view model and
 * finishes the mode. The row is highlighted while the mode is shown and cleared in
 * onDestroyActionMode. The open flag and isTheSame let the fragment avoid restarting a mode for
 * the same booking.
 */
package com.alrenix.taxi.history.actionmode;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.alrenix.taxi.R;
import com.alrenix.taxi.db.model.BookingDAO;
import com.alrenix.taxi.history.binding.BookingAdapterViewModel;

import de.timroes.android.listview.CheckableActionModeCallback;

public class BookingListActionModeCallback implements ActionMode.Callback, CheckableActionModeCallback {

    /**
     * Set when the mode is created and cleared when it is destroyed; the fragment reads it to tell
     * whether this callback's mode is still on screen.
     */
    private boolean isActionModeOpen;

    private final BookingAdapterViewModel viewModel;
    private final BookingDAO booking;
    private final View selectedView;
    private Menu menu;


    public BookingListActionModeCallback(BookingAdapterViewModel viewModel, BookingDAO booking, View selectedView) {
        this.viewModel = viewModel;
        this.booking = booking;
        this.selectedView = selectedView;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.booking_list_menu, menu);
        hideButtonsIfNeeded(menu);
        isActionModeOpen = true;
        return true;
    }

    /**
     * Keeps the menu so updateButtonsVisibility can recompute visibility later; each item is shown
     * only while the booking allows that action.
     */
    private void hideButtonsIfNeeded(Menu menu) {
        this.menu = menu;
        menu.findItem(R.id.action_cancel).setVisible(booking.canBeCancelled());
        menu.findItem(R.id.action_remove).setVisible(booking.canBeRemoved());
        menu.findItem(R.id.action_track).setVisible(booking.canBeTracked());
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        selectedView.setSelected(true);
        // Returning false tells the framework that the menu was not changed here.
        return false;
    }

    /**
     * Must only be called after onCreateActionMode, because the stored menu is set there.
     */
    public void updateButtonsVisibility() {
        hideButtonsIfNeeded(menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = true;

        // Every handled action finishes the mode, which runs onDestroyActionMode and deselects the
        // row; an unknown item id returns false so the click can be handled elsewhere.
        switch (item.getItemId()) {
            case R.id.action_cancel:
                viewModel.cancelBookingWithDialog(booking);
                mode.finish();
                break;
            case R.id.action_remove:
                viewModel.removeBooking(booking);
                mode.finish();
                break;
            case R.id.action_return_journey:
                viewModel.returnJourney(booking);
                mode.finish();
                break;
            case R.id.action_track:
                viewModel.trackTaxi(booking);
                mode.finish();
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        selectedView.setSelected(false);
        isActionModeOpen = false;
    }

    @Override
    public boolean isTheSame(Object object) {
        return booking.equals(object);
    }

    @Override
    public boolean isActionModeOpen() {
        return isActionModeOpen;
    }

}
