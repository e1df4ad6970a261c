/*
 * Shows a list of search options for one address field and reports the tapped option, together
 * with that field, to a SearchDialogListener. The listener is kept as a fragment reference in the
 * arguments and in the saved state, and the field is stored as a Serializable beside it, so both
 * survive the dialog being rebuilt. The list items come from a string array resource, and each tap
 * is turned back into a SearchOption by its text.
 */
package com.alrenix.taxi.booking.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.booking.dialog.enums.SearchOption;

import java.io.Serializable;
import java.util.Locale;

/**
 * Search dialog where the user chooses how to search an address for a field
 */
public class SearchDialog extends SingleDialogFragment implements
		DialogInterface.OnClickListener {

	private static final String LISTENER_KEY = SearchDialog.class
			.getCanonicalName() + "_listener";

	private static final String FIELD_KEY = SearchDialog.class
			.getCanonicalName() + "_field";

	private SearchDialogListener listener;

	private SearchField searchField;

	private SearchDialogAdapter adapter;

	private Context contextThemeWrapper;

	/**
	 * The listener must be a Fragment already added to a FragmentManager, since it is stored
	 * through that manager.
	 */
	public static Bundle getStartArguments(SearchDialogListener listener,
			SearchField searchField) {
		Bundle arguments = new Bundle();
        ((Fragment) listener).getFragmentManager().putFragment(arguments, LISTENER_KEY, (Fragment) listener);
		arguments.putSerializable(FIELD_KEY, searchField);
		return arguments;
	}

	/**
	 * The adapter is built here, before onCreateDialog runs, because the dialog's list needs it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				R.style.AppTheme);

		adapter = new SearchDialogAdapter(contextThemeWrapper);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        getFragmentManager().putFragment(outState, LISTENER_KEY, (Fragment) listener);
		outState.putSerializable(FIELD_KEY, searchField);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = getArguments();

		// Arguments are read first when present; the saved state is used only when the dialog has
		// no arguments.
		if (arguments != null) {
            listener = (SearchDialogListener) getFragmentManager().getFragment(arguments, LISTENER_KEY);
			searchField = (SearchField) arguments.getSerializable(FIELD_KEY);
		} else {
            listener = (SearchDialogListener) getFragmentManager().getFragment(savedInstanceState, LISTENER_KEY);
			searchField = (SearchField) savedInstanceState
					.getSerializable(FIELD_KEY);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(
				contextThemeWrapper);
		builder.setAdapter(adapter, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.searchMethodChosen(adapter.getSearchOption(which),
				searchField);
	}

	private class SearchDialogAdapter extends ArrayAdapter<String> {

		public SearchDialogAdapter(Context context) {
			super(context, R.layout.dialog_search_item, R.id.text_tv, context
					.getResources()
					.getStringArray(R.array.location_options));
		}

		/**
		 * The item text, upper-cased with Locale.ROOT, must equal a SearchOption constant name;
		 * otherwise valueOf throws IllegalArgumentException.
		 */
		public SearchOption getSearchOption(int position) {
			return SearchOption.valueOf(getItem(position).toUpperCase(Locale.ROOT));
		}

	}

	public interface SearchDialogListener extends Serializable {
		void searchMethodChosen(SearchOption searchOption,
				SearchField searchField);
	}

}
