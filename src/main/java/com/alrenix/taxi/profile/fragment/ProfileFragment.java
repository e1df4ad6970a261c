/*
 * Profile screen where the user edits name, phone, e-mail and a callback option, flips booking and
 * location-selection modes, and saves into the current account record. Views are bound and
 * configured in onCreateView, then filled in onActivityCreated either from the saved instance
 * bundle or from the database. Saving validates all three text fields, writes an AccountDAO built
 * from the UI plus values copied from the stored account, and when a verified account's e-mail
 * changed it runs a verification request through the SpiceManager. The verification callbacks
 * drive the progress bar and re-enable the UI. The isVerifying flag survives recreation so the
 * screen can stay disabled and reattach to the pending request.
 */
package com.alrenix.taxi.profile.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.BasicFragment;
import com.alrenix.taxi.core.IOpenFragment;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.core.configuration.AppConfigurationManager;
import com.alrenix.taxi.core.global.dialog.DialogFactory;
import com.alrenix.taxi.core.ui.BookingDetailView;
import com.alrenix.taxi.core.ui.BookingSeparator;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.preferences.BookingMode;
import com.alrenix.taxi.preferences.CallbackOption;
import com.alrenix.taxi.preferences.TaxiSharedPreferences;
import com.alrenix.taxi.profile.spice.contract.IVerifyAccountListener;
import com.alrenix.taxi.profile.spice.listener.VerifyAccountSpiceRequestListener;
import com.alrenix.taxi.profile.spice.request.VerifyAccountSpiceRequest;
import com.alrenix.taxi.profile.ui.ProfileEditText;
import com.alrenix.taxi.profile.ui.ProfileViewButton;
import com.alrenix.taxi.profile.validation.ValidatorFactory;
import com.alrenix.taxi.search.controler.location.selector.LocationSelectionModeFactory;
import com.alrenix.taxi.webservice.ksoap.model.VerifyAccount2Result;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.persistence.DurationInMillis;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import pl.fp.cmt.robosandwich.RoboSandwich;
import pl.fp.cmt.robosandwich.RoboSandwichStyle;

public class ProfileFragment extends BasicFragment implements IVerifyAccountListener {


    /////////////
    // Constants
    /////////////

    public static final String PROFILE_TAG = ProfileFragment.class.getCanonicalName() + "_tag";
    /**
     * Key under which all profile view state is nested; whether it is present decides between
     * restoring views and reloading from the database.
     */
    public static final String FRAGMENTS_STATE_KEY = ProfileFragment.class.getCanonicalName() + "_FRAGMENTS_STATE";

    /**
     * The suffix is appended to the canonical class name with no separator, which keeps these keys
     * distinct from keys written by other classes into the same bundle.
     */
    private static final String IS_VERIFYING_KEY = ProfileFragment.class.getCanonicalName() + "IS_VERIFYING";
    private static final String NAME_KEY = ProfileFragment.class.getCanonicalName() + "NAME";
    private static final String PHONE_KEY = ProfileFragment.class.getCanonicalName() + "PHONE";
    private static final String EMAIL_KEY = ProfileFragment.class.getCanonicalName() + "EMAIL";
    private static final String CALLBACK_KEY = ProfileFragment.class.getCanonicalName() + "CALLBACK";

    /////////////
    // View Injection (bound by ProfileFragment$$ViewInjector)
    /////////////

    protected SmoothProgressBar progressBarPb;

    protected ProfileEditText name_pet;

    protected ProfileEditText phone_pet;

    protected ProfileEditText email_pet;

    protected Switch booking_switch_s;

    protected BookingDetailView callback_bdv;

    protected ImageView booking_type_icon;

    protected Switch location_selector_switch_s;

    protected View booking_switch_frame_rl;

    protected ProfileViewButton account_btn;

    protected BookingSeparator account_separator_bs;

    /////////////
    // Members
    /////////////

    private final SpiceManager spiceManager =  new SpiceManager(UncachedSpiceService.class);
    private final TaxiSharedPreferences taxiSharedPreferences = new TaxiSharedPreferences();
    private Menu menu;
    /**
     * True from onVerificationStarted until a done callback; it is saved with the view state and
     * read by onResume and onCreateOptionsMenu.
     */
    private boolean isVerifying = false;



    //////////////////////
    // Activity callbacks
    //////////////////////

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // this is a must for menu-related callbacks!
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // inflate the layout with the application theme
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        // Cloning the inflater with an AppTheme wrapper makes the inflated views take that theme
        // whatever theme the hosting activity uses.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        final View v = localInflater.inflate(R.layout.fragment_profile, container, false);
        // Binding has to come first because initViews and initValidation dereference the injected
        // fields.
        ButterKnife.inject(this, v);
        initViews();
        initValidation();
        return v;

    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState != null && savedInstanceState.containsKey(FRAGMENTS_STATE_KEY)){
            // Restore runs after initViews, so restored callback text overwrites the NONE default
            // set there; the database branch overwrites it the same way.
            restoreViewsState(savedInstanceState.getBundle(FRAGMENTS_STATE_KEY));
        } else {
            extractDataFromDB();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the views' state is only stored when no fragment has been pushed to the back stack
        if(getFragmentManager().getBackStackEntryCount()==0){
            // When the back stack is not empty nothing is saved, so after recreation the key is
            // absent and the fields are reloaded from the database, which drops unsaved edits.
            Bundle profileBundle = new Bundle();
            profileBundle.putBoolean(IS_VERIFYING_KEY, isVerifying);
            profileBundle.putBundle(NAME_KEY, name_pet.getState());
            profileBundle.putBundle(PHONE_KEY, phone_pet.getState());
            profileBundle.putBundle(EMAIL_KEY, email_pet.getState());
            profileBundle.putString(CALLBACK_KEY, callback_bdv.getContentText());
            outState.putBundle(FRAGMENTS_STATE_KEY, profileBundle);
        }
    }

    private void restoreViewsState(Bundle savedInstanceState) {
        // Restoring the flag here is what lets onResume re-disable the UI and reattach to a
        // verification that was running before recreation.
        isVerifying = savedInstanceState.getBoolean(IS_VERIFYING_KEY);
        name_pet.restoreState(savedInstanceState.getBundle(NAME_KEY));
        phone_pet.restoreState(savedInstanceState.getBundle(PHONE_KEY));
        email_pet.restoreState(savedInstanceState.getBundle(EMAIL_KEY));
        callback_bdv.setContentText(savedInstanceState.getString(CALLBACK_KEY));
    }

    @Override
    public void onStart() {
        super.onStart();
        enableValidation(true);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Validation runs only while the screen is in the foreground; onResume turns it back on.
        enableValidation(false);
    }

    @Override
    public void onResume(){
        super.onResume();
        enableValidation(true);
        if(isVerifying){
            // The same REQUEST_KEY used in reevaluateTheAccount lets the SpiceManager route a
            // pending verification's result to this new fragment instance.
            setUIEnabled(false);
            spiceManager.addListenerIfPending(VerifyAccount2Result.class, VerifyAccountSpiceRequest.REQUEST_KEY, new VerifyAccountSpiceRequestListener(this));
        }
    }

    @Override
    public void onAttach(final Activity activity){
        super.onAttach(activity);
        spiceManager.start(getActivity());
    }

    @Override
    public void onDetach(){
        // Called before super.onDetach while the activity is still attached.
        spiceManager.shouldStop();
        super.onDetach();
    }

    // menu handling
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.profile_menu, menu);
        // Kept so setUIEnabled can toggle the Save item; it stays null until the menu is created,
        // which can happen after onResume has already disabled the UI.
        this.menu = menu;
        if(isVerifying){
            // Repeats the disable done in onResume for the case where the menu did not yet exist
            // then.
            menu.findItem(R.id.action_save).setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_save:
                saveProfileInformation();
                result = true;
                break;
            default:
                result =  super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The UI is disabled before validation; on success it is re-enabled either right away by
     * savedSuccessfully or later by a verification callback, on failure right here after the error
     * toast.
     */
    private boolean saveProfileInformation(){
        boolean result;
        setUIEnabled(false);
        if (validateAll()) {
            saveAction();
            result = true;
        } else {
            RoboSandwich.makeText(TaxiApplication.getContext(), R.string.profile_save_failed, RoboSandwichStyle.NEGATIVE, Toast.LENGTH_SHORT).show();
            setUIEnabled(true);
            result = false;
        }
        return result;
    }

    /////////////////
    // Other methods
    /////////////////

    private void initViews() {
        callback_bdv.setSpinnerData(CallbackOption.enabledOptions(TaxiApplication.getContext()));
        // Placeholder callback text that onActivityCreated replaces with the restored or stored
        // value.
        callback_bdv.setContentText(CallbackOption.NONE.name());
        callback_bdv.setItemSelectedListener(new CallbackListener());

        AppConfigurationManager.configureBookingSwitch(getActivity(), booking_switch_frame_rl);
        // These setChecked calls fire the injected listeners, but the toggle handlers see the
        // switch already matching the stored mode and write nothing.
        booking_switch_s.setChecked(taxiSharedPreferences.getBookingMode().toggleCheckedState());
        location_selector_switch_s.setChecked(taxiSharedPreferences.getLocationSelectionMode().toggleCheckedState());

        // When accounts are disabled the button and separator keep whatever visibility the layout
        // gives them.
        if(AppConfigurationManager.isAccountEnabled(getActivity())){
            account_btn.setVisibility(View.VISIBLE);
            updateAccountName();
            account_separator_bs.setVisibility(View.VISIBLE);
        }
    }

    private void updateAccountName() {
        AccountDAO currentAccount = AccountDAO.getCurrentAccount();
        // The account name label is only shown for a verified account.
        if(currentAccount.verified){
            account_btn.getAccountNameTv().setVisibility(View.VISIBLE);
            account_btn.getAccountNameTv().setText(currentAccount.accountName);
        }
    }

    private void initValidation() {
        name_pet.setValidator(ValidatorFactory.nameValidator());
        email_pet.setValidator(ValidatorFactory.emailValidator());
        phone_pet.setValidator(ValidatorFactory.phoneValidator(getActivity()));
    }

    private void enableValidation(boolean val){
        name_pet.setValidationEnabled(val);
        email_pet.setValidationEnabled(val);
        phone_pet.setValidationEnabled(val);
    }

    private boolean validateAll(){
        // Non-short-circuit & runs every validator so each field can show its own error; with an
        // invalid name, e-mail and phone are still checked and the result is false.
        return name_pet.validate() & email_pet.validate() & phone_pet.validate();
    }

    /**
     * Extracts the user data from database
     */
    private void extractDataFromDB() {
        AccountDAO currAccount = AccountDAO.getCurrentAccount();
        // For the default account the text fields keep their content, but the callback value is
        // still loaded.
        if(!AccountDAO.isDefaultAccount(currAccount)){
            name_pet.setContent(currAccount.fullName);
            phone_pet.setContent(currAccount.phone);
            email_pet.setContent(currAccount.email);
        }
        callback_bdv.setContentText(currAccount.callback);
    }

    /**
     * Saves the current user data to the database. Launches verification process if necessary.
     */
    private void saveAction() {
        // Read before the save so the e-mail comparison below uses the value stored prior to this
        // save.
        AccountDAO currentAccount = AccountDAO.getCurrentAccount();
        AccountDAO accountDAO = fillAccountDaoWithProfileInformation();
        accountDAO.save();
        // For example, a verified account changing its e-mail from one address to another triggers
        // a request, while an unverified account never does; in the request case the UI stays
        // disabled until a listener callback.
        if(currentAccount.verified && !currentAccount.email.equals(accountDAO.email)){
            reevaluateTheAccount(accountDAO);
        } else {
            savedSuccessfully();
        }
    }

    private void reevaluateTheAccount(AccountDAO accountDAO) {
        // ALWAYS_EXPIRED keeps any cached result from being reused, so every e-mail change causes
        // a fresh request.
        spiceManager.execute(new VerifyAccountSpiceRequest(accountDAO), VerifyAccountSpiceRequest.REQUEST_KEY, DurationInMillis.ALWAYS_EXPIRED, new VerifyAccountSpiceRequestListener(this));
    }

    private void savedSuccessfully(){
        RoboSandwich.makeText(TaxiApplication.getContext(), R.string.profile_save_successful, RoboSandwichStyle.POSITIVE, Toast.LENGTH_SHORT).show();
        setUIEnabled(true);
    }

    /**
     *  Returns the account DAO based on the user-filled data in the UI
     */
    private AccountDAO fillAccountDaoWithProfileInformation() {
        // A new DAO takes the edited fields from the UI; the verified flag, passwords and account
        // name and number are copied unchanged from the stored account.
        AccountDAO currentAccount = AccountDAO.getCurrentAccount();
        AccountDAO accountDAO = new AccountDAO();
        accountDAO.fullName = name_pet.toString();
        accountDAO.phone = phone_pet.toString();
        accountDAO.email = email_pet.toString();
        accountDAO.callback = callback_bdv.getContentText();
        accountDAO.verified = currentAccount.verified;
        accountDAO.webservicePassword = currentAccount.webservicePassword;
        accountDAO.accountName = currentAccount.accountName;
        accountDAO.accountNumber = currentAccount.accountNumber;
        accountDAO.password = currentAccount.password;
        return accountDAO;
    }

    /**
     * Switches on/off the whole user interface, including the save menu item.
     * @param enabled is setting the visible elements on the screen to enabled or disabled
     */
    private void setUIEnabled(boolean enabled){
        // Assumes getView() is a ViewGroup; the menu check covers calls made before
        // onCreateOptionsMenu.
        enableDisableViewGroup((ViewGroup) getView(), enabled);
        if(menu != null){
            menu.findItem(R.id.action_save).setEnabled(enabled);
        }
    }

    private void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
        // Walks the tree depth first and sets every descendant, groups included; the root view
        // passed in is left as it is.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                enableDisableViewGroup((ViewGroup) view, enabled);
            }
        }
    }

    protected void bookingSwitchToggled(boolean isChecked){
        final BookingMode oldMode = taxiSharedPreferences.getBookingMode();
        // A change is stored only when the switch disagrees with the stored mode; if the stored
        // mode maps to checked and the user unchecks, true differs from false and the switched
        // mode is saved.
        if(oldMode.toggleCheckedState() != isChecked){
            // switch state has been changed, so the new mode should be calculated as the opposite state of previously set
            final BookingMode newMode = oldMode.switchMode();
            taxiSharedPreferences.setBookingMode(newMode);
        }
    }

    protected void locationSelectorSwitchToggled(boolean isChecked){
        final LocationSelectionModeFactory.Type oldMode = taxiSharedPreferences.getLocationSelectionMode();
        // Same comparison as for booking mode, so programmatic setChecked calls with matching
        // state write nothing.
        if(oldMode.toggleCheckedState() != isChecked){
            // switch state has been changed, so the new mode should be calculated as the opposite state of previously set
            final LocationSelectionModeFactory.Type newMode = oldMode.switchMode();
            taxiSharedPreferences.setLocationSelectionMode(newMode);
        }
    }

    /**
     * Saves a spinner selection straight into the current account without waiting for the Save
     * action.
     */
    private class CallbackListener implements BookingDetailView.ItemSelectedListener{
        @Override
        public void itemSelected(String value) {
            AccountDAO accountDAO = AccountDAO.getCurrentAccount();
            accountDAO.callback = value;
            accountDAO.save();
        }
    }

    /////////////////
    // Click handlers
    /////////////////

    public void onFooterClick(){
        DialogFactory.callDialog(getFragmentManager());
    }

    public void onAccountButtonClick(){
       String currentEmail = AccountDAO.getCurrentAccount().email;
       // An empty e-mail field never opens the account screen even if the stored e-mail is empty;
       // the cast requires the hosting activity to implement IOpenFragment.
       if(!TextUtils.isEmpty(email_pet.toString()) && email_pet.toString().equals(currentEmail)) {
           // open the account fragment only if the e-mails match
           ( (IOpenFragment) getActivity()).openFragmentWithBundle(new AccountFragment(), null, AccountFragment.TAG);
       } else {
            RoboSandwich.makeText(TaxiApplication.getContext(), R.string.save_changes, RoboSandwichStyle.NEGATIVE, Toast.LENGTH_SHORT).show();
       }
    }

    /////////////////
    // IVerifyAccountListener
    /////////////////

    @Override
    public void onRequestNotFound() {
        // Ends the pending state through networkOperationDone, which re-enables the UI and hides
        // the progress bar.
        networkOperationDone();
    }

    @Override
    public void onVerificationStarted() {
        networkOperationPending();
    }

    @Override
    public void onVerificationFailed(String message) {
        // Pending state is cleared before the server's message is shown.
        networkOperationDone();
        RoboSandwich.makeText(TaxiApplication.getContext(), message, RoboSandwichStyle.NEGATIVE, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVerificationSucceeded(String message) {
        networkOperationDone();
    }

    private void networkOperationPending() {
        // Sets the flag first so a state save during the request records it, then shows the
        // progress bar and disables the whole UI including Save.
        isVerifying = true;
        progressBarPb.setVisibility(View.VISIBLE);
        progressBarPb.progressiveStart();
        setUIEnabled(false);
    }

    private void networkOperationDone() {
        // Undoes everything networkOperationPending set and shows the save-successful toast; each
        // of the three end callbacks passes through here.
        progressBarPb.progressiveStop();
        progressBarPb.setVisibility(View.GONE);
        isVerifying = false;
        setUIEnabled(true);
        RoboSandwich.makeText(TaxiApplication.getContext(), R.string.profile_save_successful, RoboSandwichStyle.POSITIVE, Toast.LENGTH_SHORT).show();
    }
}
