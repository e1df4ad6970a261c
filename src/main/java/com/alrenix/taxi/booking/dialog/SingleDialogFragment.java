package com.alrenix.taxi.booking.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

import butterknife.ButterKnife;

/**
 * dialog fragment which keeps only one dialog displayed at a time
 */
public class SingleDialogFragment extends DialogFragment {

    /**
     * Static, so one record is shared by every subclass. Showing any of them closes whichever was
     * shown before.
     */
    private static DialogFragment displayedDialog;

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The new dialog is shown first, then the previous one is dismissed and this one becomes
        // the recorded dialog.
        int id = super.show(transaction, tag);
        dismissOldDialog();
        return id;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        dismissOldDialog();
    }

    private synchronized void dismissOldDialog() {
        if (displayedDialog != null)
            displayedDialog.dismissAllowingStateLoss();
        displayedDialog = this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only this dialog's own record is cleared; a dialog shown since stays recorded, so the
        // next show closes it.
        if (displayedDialog == this)
            displayedDialog = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Injected views are released so they are not held after the fragment detaches.
        ButterKnife.reset(this);
    }

}
