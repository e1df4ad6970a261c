/*
 * Lets the user edit the account name, number and password, and verify them remotely through a
 * RoboSpice request. The save menu item and the verify text both run verifyAccount, which
 * validates the fields and then executes a VerifyAccountSpiceRequest. That request's listener
 * reports back through the onVerification callbacks and onRequestNotFound. The isVerifying flag
 * and the typed field text are saved in the instance bundle, so a recreated fragment can disable
 * its UI and reattach to a request that is still pending. Account data comes from
 * AccountDAO.getCurrentAccount, and whether the password is shown depends on the PasswordMode held
 * in TaxiSharedPreferences.
 */
package com.alrenix.taxi.profile.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.BasicFragment;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.core.global.dialog.DialogFactory;
import com.alrenix.taxi.db.model.AccountDAO;
import com.alrenix.taxi.preferences.PasswordManager;
import com.alrenix.taxi.preferences.PasswordMode;
import com.alrenix.taxi.preferences.TaxiSharedPreferences;
import com.alrenix.taxi.profile.dialog.DeleteAccountDialog;
import com.alrenix.taxi.profile.spice.contract.IVerifyAccountListener;
import com.alrenix.taxi.profile.spice.listener.VerifyAccountSpiceRequestListener;
import com.alrenix.taxi.profile.spice.request.VerifyAccountSpiceRequest;
import com.alrenix.taxi.profile.ui.ProfileEditText;
import com.alrenix.taxi.profile.validation.ValidatorFactory;
import com.alrenix.taxi.webservice.ksoap.model.VerifyAccount2Result;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.persistence.DurationInMillis;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import pl.fp.cmt.robosandwich.RoboSandwich;
import pl.fp.cmt.robosandwich.RoboSandwichStyle;

public class AccountFragment extends BasicFragment implements DeleteAccountDialog.DeleteAccountListener, IVerifyAccountListener {

	public static final String TAG = AccountFragment.class.getCanonicalName() + "_TAG";

	/**
	 * Bundle keys are the canonical class name followed directly by a suffix, with no separator,
	 * unlike TAG.
	 */
	private static final String IS_VERIFYING_KEY = AccountFragment.class.getCanonicalName() + "IS_VERIFYING";

	private static final String ACCOUNT_KEY = AccountFragment.class.getCanonicalName() + "ACCOUNT";
	private static final String ACCOUNT_NUMBER_KEY = AccountFragment.class.getCanonicalName() + "ACCOUNT_NUMBER";
	private static final String ACCOUNT_REFERENCE_KEY = AccountFragment.class.getCanonicalName() + "ACCOUNT_REFERENCE";
	private static final String PASSWORD_KEY = AccountFragment.class.getCanonicalName() + "PASSWORD";

	// Bound by AccountFragment$$ViewInjector
	protected SmoothProgressBar progressBarPb;
	protected ProfileEditText account_pet;
	protected ProfileEditText accountNumberPet;
	protected ProfileEditText accountReferencePet;
	protected ProfileEditText password_pet;
	protected Switch accountRememberPasswordToggleS;
	protected TextView verifyTheAccountTv;
	protected TextView deleteAccountTv;

	private Menu menu;

	/**
	 * Started in onAttach with the activity and stopped in onDetach, so requests can only be run
	 * while the fragment is attached.
	 */
	private final SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
	private final TaxiSharedPreferences taxiSharedPreferences = new TaxiSharedPreferences();

	/**
	 * Set by networkOperationPending, cleared by networkOperationDone, and carried across
	 * recreation through the saved bundle.
	 */
	private boolean isVerifying = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// restoreViewsState runs in onActivityCreated before this, so after recreation a
		// verification still in flight keeps the screen disabled and gets a new listener for the
		// request under REQUEST_KEY.
		if (isVerifying) {

			setUIEnabled(false);
			spiceManager.addListenerIfPending(VerifyAccount2Result.class, VerifyAccountSpiceRequest.REQUEST_KEY,

					new VerifyAccountSpiceRequestListener(this)

			);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		spiceManager.start(getActivity());
	}

	@Override
	public void onDetach() {
		spiceManager.shouldStop();
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflates through a clone of the inflater wrapped in AppTheme, so the layout is styled by
		// that theme and not by the host activity's theme.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View view = localInflater.inflate(R.layout.fragment_account, container, false);

		// Must precede initViews and initValidation, because both read the view fields that
		// injection sets.
		ButterKnife.inject(this, view);

		initViews();
		initValidation();

		// Every account field's validation is toggled.
		enableAccountValidation(true);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(IS_VERIFYING_KEY, isVerifying);

		// ProfileEditText.toString() is what this class treats as a field's content, both here and
		// in fillAccountDetails.
		outState.putString(ACCOUNT_KEY, account_pet.toString());

		outState.putString(ACCOUNT_NUMBER_KEY, accountNumberPet.toString());

		outState.putString(ACCOUNT_REFERENCE_KEY, accountReferencePet.toString());

		outState.putString(PASSWORD_KEY, password_pet.toString());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A fresh start loads the stored account into the fields; a recreation restores the typed
		// text instead, so unsaved edits survive.
		if (savedInstanceState != null) { restoreViewsState(savedInstanceState); } else { initializeAccountViews(); }
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.profile_menu, menu);

		this.menu = menu;

		// The menu may be built after a restored verification has already disabled the UI, so the
		// save item is disabled here as well.
		if (isVerifying) { menu.findItem(R.id.action_save).setEnabled(false); }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		if (item.getItemId() == R.id.action_save) {
			verifyAccount();
			handled = true;
		}
		else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Reacts to the remember-password switch. The first block runs whatever the new state is: when
	 * the mode is UNSAVED and no password is memorized, it blanks the stored password, marks the
	 * account unverified and asks the user to verify. The mode is then flipped only if it
	 * disagrees with the switch. Example: the mode is SAVED and the user unchecks, so true !=
	 * false and switchMode() is stored. When initViews sets the switch to the stored state, the
	 * two already match and nothing flips.
	 */
	void savePasswordToggled(boolean isChecked) {

		PasswordMode currentPasswordMode = taxiSharedPreferences.getPasswordMode();

		if (
				currentPasswordMode == PasswordMode.UNSAVED
						&& !PasswordManager.isPasswordMemorized()
				) {

			final AccountDAO account = AccountDAO.getCurrentAccount();
			account.verified = false;
			account.password = "";
			account.save();

			RoboSandwich.makeText(
					TaxiApplication.getContext(),
					R.string.verify_your_account,
					RoboSandwichStyle.NEGATIVE,
					Toast.LENGTH_SHORT
			).show();
		}

		if (
				currentPasswordMode.isPasswordSaved()
						!= isChecked
				) {

			taxiSharedPreferences.setPasswordMode(currentPasswordMode.switchMode());
		}
	}

	public void reevaluateTheAccount() {
		verifyAccount();
	}

	public void deleteTheAccount() {
		// This fragment is passed as the dialog's listener, so a confirmed deletion comes back
		// through accountDeleted.
		DialogFactory.showDeleteAccountDialog( this, getFragmentManager() );
	}

	@Override

	public void accountDeleted() {
		// Validation is off while the replacement account is saved and the views are reloaded, and
		// it is turned back on afterwards. The new account keeps only the contact details (email,
		// full name, phone, callback) and has null credentials; the memorized-password flag is
		// also cleared.
		enableAccountValidation( false );

		final AccountDAO account_old = AccountDAO.getCurrentAccount();

		final AccountDAO account_new = new AccountDAO();
		account_new.accountName = null;
		account_new.accountNumber = null;
		account_new.password = null;
		account_new.webservicePassword = null;

		account_new.email = account_old.email;
		account_new.fullName = account_old.fullName;
		account_new.phone = account_old.phone;
		account_new.callback = account_old.callback;

		account_new.save();

		PasswordManager.setPasswordMemorized( false );

		initializeAccountViews();
		initViews();

		enableAccountValidation( true );

		RoboSandwich.makeText(
				TaxiApplication.getContext(),
				R.string.account_was_deleted,
				RoboSandwichStyle.POSITIVE,
				Toast.LENGTH_SHORT
		).show();
	}

	/**
	 * getView() is the fragment's root layout; the null check covers the case where the options
	 * menu has not been created yet.
	 */
	private void setUIEnabled(boolean enabled) {

		enableDisableViewGroup((ViewGroup)getView(), enabled);

		if (menu != null) { menu.findItem(R.id.action_save).setEnabled(enabled); }
	}

	/**
	 * Depth-first walk that toggles every descendant but not the group passed in.
	 */
	private void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup) { enableDisableViewGroup((ViewGroup) view, enabled); }
		}
	}

	private void restoreViewsState(Bundle savedInstanceState) {

		// Restored here, before onResume reads it to decide whether to reattach to a pending
		// request.
		isVerifying = savedInstanceState.getBoolean(IS_VERIFYING_KEY);

		account_pet.setContent(savedInstanceState.getString(ACCOUNT_KEY));

		accountNumberPet.setContent(savedInstanceState.getString(ACCOUNT_NUMBER_KEY));

		accountReferencePet.setContent(savedInstanceState.getString(ACCOUNT_REFERENCE_KEY));

		password_pet.setContent(savedInstanceState.getString(PASSWORD_KEY));
	}

	/**
	 * The verify text is shown only for an unverified account that has a password. The delete text
	 * is hidden only when the name, number and password are all empty. Example: name "AB" with an
	 * empty number and password still shows delete.
	 */
	private void initViews() {

		accountRememberPasswordToggleS.setChecked(taxiSharedPreferences.getPasswordMode().isPasswordSaved());

		final AccountDAO accountDAO = AccountDAO.getCurrentAccount();

		verifyTheAccountTv.setVisibility(

				!accountDAO.verified
						&& !TextUtils.isEmpty(accountDAO.password)
						?

						View.VISIBLE

						:

						View.GONE

		);
		deleteAccountTv.setVisibility(

				TextUtils.isEmpty(accountDAO.accountName)
						&& TextUtils.isEmpty(accountDAO.accountNumber)
						&& TextUtils.isEmpty(accountDAO.password)
						?

						View.GONE

						:

						View.VISIBLE

		);

		// setFilters replaces any existing filters on the name field with a single filter that
		// upper-cases input.
		account_pet.getEditText().setFilters(
				new InputFilter[]{
						new InputFilter.AllCaps()
				}
		);
	}

	/**
	 * After a successful verification, shows the stored account name, hides the verify text and
	 * shows delete.
	 */
	private void updateView() {

		account_pet.setContent( AccountDAO.getCurrentAccount().accountName );

		verifyTheAccountTv.setVisibility( View.GONE );
		deleteAccountTv.setVisibility( View.VISIBLE );
	}

	private void initValidation() {

		// All three fields share one validator type; the reference field gets none, is not
		// validated in verifyAccount and is not copied in fillAccountDetails.
		account_pet.setValidator(ValidatorFactory.accountValidator());

		accountNumberPet.setValidator(ValidatorFactory.accountValidator());

		password_pet.setValidator(ValidatorFactory.accountValidator());
	}

	private void enableAccountValidation(boolean enabled) {

		account_pet.setValidationEnabled(enabled);

		accountNumberPet.setValidationEnabled(enabled);

		password_pet.setValidationEnabled(enabled);
	}

	private void initializeAccountViews() {

		final AccountDAO account = AccountDAO.getCurrentAccount();

		// For the default account the fields keep their inflated contents. The password is filled
		// in only when the password mode says it is saved.
		if (!AccountDAO.isDefaultAccount(account)) {

			account_pet.setContent(account.accountName);

			accountNumberPet.setContent(account.accountNumber);

			if (taxiSharedPreferences.getPasswordMode().isPasswordSaved()) {

				password_pet.setContent(account.password);
			}
		}
	}

	private void verifyAccount() {
		setUIEnabled( false );

		// The || short-circuits, so a failing name skips validation of the number and password.
		if(
				!account_pet.validate()
						|| !accountNumberPet.validate() || !password_pet.validate()
				) {
			RoboSandwich.makeText(
					TaxiApplication.getContext(),
					R.string.profile_save_failed,
					RoboSandwichStyle.NEGATIVE,
					Toast.LENGTH_SHORT
			).show();

			setUIEnabled( true );
		} else {

			// ALWAYS_EXPIRED means a cached result is never used, and REQUEST_KEY is the same key
			// that onResume uses to rejoin this request.
			spiceManager.execute(
					new VerifyAccountSpiceRequest( fillAccountDetails() ),
					VerifyAccountSpiceRequest.REQUEST_KEY,
					DurationInMillis.ALWAYS_EXPIRED,
					new VerifyAccountSpiceRequestListener( this )
			);
		}
	}

	/**
	 * Writes the typed values onto the current account object without saving it; saveAction
	 * persists it, and verifyAccount sends this same object in the request.
	 */
	private AccountDAO fillAccountDetails() {
		AccountDAO currentAccount = AccountDAO.getCurrentAccount();

		currentAccount.accountName = account_pet.toString();

		currentAccount.accountNumber = accountNumberPet.toString();

		currentAccount.password = password_pet.toString();

		return currentAccount;
	}

	private void saveAction() {

		final AccountDAO accountDAO = fillAccountDetails();
		accountDAO.save();
		savedSuccessfully();
	}

	private void savedSuccessfully() {
		setUIEnabled( true );
	}

	@Override
	public void onVerificationStarted() {
		networkOperationPending();
	}

	@Override

	public void onVerificationFailed(String errorMsg) {

		RoboSandwich.makeText(

				TaxiApplication.getContext(),
				errorMsg,
				RoboSandwichStyle.NEGATIVE,
				Toast.LENGTH_SHORT

		).show();

		initViews();

		networkOperationDone();

		saveAction();
	}

	@Override
	public void onRequestNotFound() {
		networkOperationDone();
		savedSuccessfully();
	}

	@Override

	public void onVerificationSucceeded(String infoMsg) {

		RoboSandwich.makeText(

				TaxiApplication.getContext(),
				infoMsg,
				RoboSandwichStyle.POSITIVE,
				Toast.LENGTH_SHORT

		).show();

		// updateView reads the name from the current account, not from the typed field.
		updateView();
		networkOperationDone();

		savedSuccessfully();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	private void networkOperationPending() {
		// Setting the flag here means a recreation during the request saves true, so onResume will
		// reattach to it.
		isVerifying = true;
		progressBarPb.setVisibility( View.VISIBLE );
		progressBarPb.progressiveStart();
		setUIEnabled( false );
	}

	private void networkOperationDone() {
		progressBarPb.progressiveStop();
		progressBarPb.setVisibility( View.GONE );
		isVerifying = false;
		setUIEnabled( true );
	}
}
