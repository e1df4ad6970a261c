/*
 * Tests of the profile and account screens. A profile is stored only when every field passes its
 * validator. An account is checked by the taxi service replacement, stored even when refused, and
 * cleared on delete while the profile fields stay. Each test gets a fresh MainActivity from the
 * field initialiser. open() swaps the shown fragment and idles. save() presses the menu's save
 * item and polls until the progress bar is gone or 20 s pass.
 */
package com.alrenix.taxi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.core.ui.BookingDetailView;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.profile.fragment.AccountFragment;
import com.alrenix.taxi.profile.fragment.ProfileFragment;
import com.alrenix.taxi.profile.ui.ProfileEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taxiservice.TaxiServiceReplacement;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts with its own
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(Fragment fragment, String tag) {
        activity.openFragment(fragment, tag);
        idle();
    }

    /**
     * The ids name ProfileEditText wrappers. The text goes into the EditText inside them.
     */
    private void type(int petId, String text) {
        ((ProfileEditText) activity.findViewById(petId)).getEditText().setText(text);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** Presses the menu's save item and waits until a verification it started has ended. */
    private void save() throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        long end = System.currentTimeMillis() + 20000;
        // Ends when the progress bar is gone or after 20 s without failing. A save that never ends
        // shows up in the asserts that follow.
        while (view(R.id.progress_pb).getVisibility() != View.GONE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        // One more idle runs the tasks posted as the progress ended, such as the result toast.
        idle();
    }

    private static String toast() {
        // Reads the latest toast's custom toast_tv view. This throws if no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(pl.fp.cmt.robosandwich.R.id.toast_tv)).getText().toString();
    }

    @Test
    public void profileIsStoredOnlyWhenEveryFieldIsValid() throws Exception {
        open(new ProfileFragment(), ProfileFragment.PROFILE_TAG);
        type(R.id.profile_name_pet, "Jo Smith");
        // "0712345" has seven characters, below the ten the phone rule requires.
        type(R.id.profile_phone_pet, "0712345");
        type(R.id.profile_email_pet, "jo@example.com");
        ((BookingDetailView) view(R.id.profile_callback_bdv)).setContentText("SMS");
        save();
        // The phone is too short: its error icon shows and nothing is stored.
        assertEquals(View.VISIBLE, view(R.id.profile_phone_pet).findViewById(R.id.profile_edit_input_error_iv).getVisibility());
        // No field is stored, not even the valid name, when one field fails.
        assertNull(AccountDAO.getCurrentAccount().fullName);
        assertEquals(activity.getString(R.string.profile_save_failed), toast());

        // Eleven digits starting with 07 falls within the 10 to 13 accepted.
        type(R.id.profile_phone_pet, "07123456789");
        save();
        AccountDAO account = AccountDAO.getCurrentAccount();
        assertEquals("Jo Smith", account.fullName);
        assertEquals("07123456789", account.phone);
        assertEquals("jo@example.com", account.email);
        assertEquals("SMS", account.callback);
        assertEquals(activity.getString(R.string.profile_save_successful), toast());
    }

    @Test
    public void accountIsVerifiedByTheServiceAndCanBeDeleted() throws Exception {
        // The replacement must be running before save() sends the account to the service for
        // checking.
        TaxiServiceReplacement.startDefault();
        // The profile is saved first so that, after the account is deleted, the test can show
        // these fields survive.
        AccountDAO profile = new AccountDAO();
        profile.fullName = "Jo Smith";
        profile.phone = "07123456789";
        profile.email = "jo@example.com";
        profile.callback = "SMS";
        profile.save();
        open(new AccountFragment(), AccountFragment.TAG);

        // No account name: refused here, with its error icon, and nothing goes to the service.
        type(R.id.account_number_pet, "1001");
        type(R.id.account_password_pet, "secret");
        // The empty account name is caught on the screen before any call to the service.
        save();
        assertEquals(activity.getString(R.string.profile_save_failed), toast());
        assertEquals(View.VISIBLE, view(R.id.account_name_pet).findViewById(R.id.profile_edit_input_error_iv).getVisibility());
        assertFalse(AccountDAO.getCurrentAccount().verified);

        type(R.id.account_name_pet, "Alrenix Business");
        type(R.id.account_number_pet, "1001");
        // A wrong password is sent to the service, which refuses it with the
        // invalidAccountPassword message.
        type(R.id.account_password_pet, "wrong");
        save();
        // Refused: the service's reason is shown and what was typed is still stored, unverified.
        AccountDAO account = AccountDAO.getCurrentAccount();
        assertFalse(account.verified);
        // The refused details are kept in the store with verified false.
        assertEquals("wrong", account.password);
        assertEquals(activity.getString(R.string.invalidAccountPassword), toast());

        // Only the password is retyped. The name and number typed before are still in their
        // fields.
        type(R.id.account_password_pet, "secret");
        save();
        account = AccountDAO.getCurrentAccount();
        assertTrue(account.verified);
        assertEquals("1001", account.accountNumber);

        // The profile's account button now names the account and opens the account screen.
        open(new ProfileFragment(), ProfileFragment.PROFILE_TAG);
        assertEquals(account.accountName, ((TextView) view(R.id.account_name_tv)).getText().toString());
        // The account button opens the account screen, where the delete option is.
        view(R.id.account_button).performClick();
        idle();

        view(R.id.delete_account_tv).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        account = AccountDAO.getCurrentAccount();
        // Only the account fields are cleared, and verified goes back to false. The profile fields
        // below stay as they were.
        assertNull(account.accountName);
        assertNull(account.accountNumber);
        assertNull(account.password);
        assertFalse(account.verified);
        assertEquals("Jo Smith", account.fullName);
        assertEquals("jo@example.com", account.email);
        assertEquals("07123456789", account.phone);
        assertEquals("SMS", account.callback);
        // The name field is compared through its toString, which the test takes as its current
        // text, so the field must be empty after the delete.
        assertEquals("", view(R.id.account_name_pet).toString());
    }
}
