/*
 * Binds the views of the account layout to AccountFragment's fields and wires their listeners. The
 * remember-password switch calls savePasswordToggled with its new checked state, the verify text
 * calls reevaluateTheAccount and the delete text calls deleteTheAccount. ButterKnife.inject in the
 * fragment's onCreateView runs inject, and ButterKnife.reset in onDestroyView runs reset, which
 * nulls every field set here.
 */
package com.alrenix.taxi.profile.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;
import com.alrenix.taxi.profile.ui.ProfileEditText;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class AccountFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final AccountFragment target, Object source) {
		View view;
		// Each lookup is required; the quoted text names the field, and any bound method, so the
		// failure can identify it when the id is not found in the source.
		view = finder.findRequiredView(source, R.id.progress_pb, "field 'progressBarPb'");
		target.progressBarPb = (SmoothProgressBar)view;
		view = finder.findRequiredView(source, R.id.account_name_pet, "field 'account_pet'");
		target.account_pet = (ProfileEditText)view;
		view = finder.findRequiredView(source, R.id.account_number_pet, "field 'accountNumberPet'");
		target.accountNumberPet = (ProfileEditText)view;
		view = finder.findRequiredView(source, R.id.account_reference_pet, "field 'accountReferencePet'");
		target.accountReferencePet = (ProfileEditText)view;
		view = finder.findRequiredView(source, R.id.account_password_pet, "field 'password_pet'");
		target.password_pet = (ProfileEditText)view;
		view = finder.findRequiredView(source, R.id.account_remember_password_toggle_s, "field 'accountRememberPasswordToggleS' and method 'savePasswordToggled'");
		target.accountRememberPasswordToggleS = (Switch)view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(
				CompoundButton p0,
				boolean p1
				) {
				// Only the new checked state is forwarded; the button argument is ignored.
				target.savePasswordToggled(p1);
			}
		});
		view = finder.findRequiredView(source, R.id.verify_tv, "field 'verifyTheAccountTv' and method 'reevaluateTheAccount'");
		target.verifyTheAccountTv = (TextView)view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(
				View p0
				) {
				target.reevaluateTheAccount();
			}
		});
		view = finder.findRequiredView(source, R.id.delete_account_tv, "field 'deleteAccountTv' and method 'deleteTheAccount'");
		target.deleteAccountTv = (TextView)view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(
				View p0
				) {
				target.deleteTheAccount();
			}
		});
	}

	/**
	 * Clears the fragment's references to the destroyed views; the listeners stay attached to the
	 * views themselves.
	 */
	public static void reset(AccountFragment target) {
		target.progressBarPb = null;
		target.account_pet = null;
		target.accountNumberPet = null;
		target.accountReferencePet = null;
		target.password_pet = null;
		target.accountRememberPasswordToggleS = null;
		target.verifyTheAccountTv = null;
		target.deleteAccountTv = null;
	}
}
