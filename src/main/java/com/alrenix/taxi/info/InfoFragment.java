/*
 * Info screen that shows the app version and a logo, with buttons to contact support, open the
 * FAQ, and share the app via Facebook, Twitter or email. onCreateView inflates the layout with
 * AppTheme, injects the views and schedules a one-shot logo resize. onViewCreated then fills in
 * the version and lets AppConfigurationManager enable the optional buttons. Facebook sharing is a
 * chain: login, then FacebookHelper's share dialog, then setShareMessage publishes the feed, and
 * every publish outcome logs out. The context field is set in onViewCreated and read by the
 * publish listener.
 */
package com.alrenix.taxi.info;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.BasicFragment;
import com.alrenix.taxi.core.TaxiApplication;
import com.alrenix.taxi.core.configuration.AppConfigurationManager;
import com.alrenix.taxi.core.global.dialog.ShareDialog;
import com.alrenix.taxi.core.socialmedia.FacebookHelper;
import com.alrenix.taxi.core.socialmedia.TwitterActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.io.Serializable;

import pl.fp.cmt.robosandwich.RoboSandwich;
import pl.fp.cmt.robosandwich.RoboSandwichStyle;

/**
 * Display any static information to user.
 * Enable promoting application via social media, contact data.
 */
public class InfoFragment extends BasicFragment implements ShareDialog.ShareDialogListener {

	/**
	 * The value is the canonical class name plus "_tag", i.e.
	 * com.alrenix.taxi.info.InfoFragment_tag.
	 */
	public static final String INFO_TAG = InfoFragment.class.getCanonicalName() + "_tag";

	/**
	 * Obtained in onCreate and used by setShareMessage and logoutFromFacebook;
	 * onShareFacebookClick fetches its own instance instead.
	 */
	protected SimpleFacebook facebook;

	/**
	 * These view fields are filled by InfoFragment$$ViewInjector during onCreateView and nulled by
	 * its reset.
	 */
	protected TextView versionTv;
	protected FloatingActionButton contactFaqBtn;
	protected FloatingActionButton shareFacebookBtn;
	protected FloatingActionButton shareTwitterBtn;
	protected FloatingActionButton shareEmailBtn;
	protected ImageView logoIV;

	/**
	 * Application context set in onViewCreated; FBOnPublishListener shows its success toast with
	 * it, so a publish completing before onViewCreated would find it null.
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		facebook = SimpleFacebook.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating through a ContextThemeWrapper applies AppTheme to this layout whatever theme
		// the hosting activity uses.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View layout = localInflater.inflate(R.layout.fragment_info, container, false);
		// Injection has to come first because backgroundResizeObserver reads logoIV.
		ButterKnife.inject(this, layout);
		backgroundResizeObserver();
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		context = TaxiApplication.getContext();
		// If the package lookup throws, the exception is dropped and the version text is left
		// empty.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		versionTv.setText(versionName);

		// enableViews works on the injected buttons, so it runs only after injection.
		enableViews();
	}

	public void onShareFacebookClick() {

		// This local instance shadows the facebook field for the login call.
		SimpleFacebook facebook = SimpleFacebook.getInstance(getActivity());

		facebook.login(new OnLoginListener() {
			@Override
			public void onLogin() {
				Log.d("login", "login success");
				FragmentManager fm = getFragmentManager();
				// The login callback can arrive after the fragment is detached, when
				// getFragmentManager returns null; the share dialog is then skipped.
				if (fm != null) {
					FacebookHelper.showShareDialogIfNeeded(InfoFragment.this, getFragmentManager());
				}
			}

			@Override
			public void onNotAcceptingPermissions(Permission.Type type) {
				Log.d("login", "login permissions");
			}

			@Override
			public void onThinking() {
				Log.d("login", "login thinking");
			}

			@Override
			public void onException(Throwable throwable) {
				Log.d("login", throwable.getMessage());
				// Exceptions and plain failures both show the same no-connection toast.
				RoboSandwich.makeText(getActivity(), getString(R.string.no_internets), RoboSandwichStyle.NEGATIVE).show();
			}

			@Override
			public void onFail(String reason) {
				Log.d("login", reason);
				RoboSandwich.makeText(getActivity(), getString(R.string.no_internets), RoboSandwichStyle.NEGATIVE).show();
			}
		});
	}

	/**
	 * Called from every FBOnPublishListener outcome, so the session opened for a share ends
	 * whatever the result.
	 */
	private void logoutFromFacebook() {
		facebook.logout(new OnLogoutListener() {
			@Override
			public void onLogout() {
				Log.d("logout", "logout success");
			}

			@Override
			public void onThinking() {
				Log.d("logout", "logout fail");
			}

			@Override
			public void onException(Throwable throwable) {
				Log.d("logout", "logout fail");
			}

			@Override
			public void onFail(String reason) {
				Log.d("logout", reason);
			}
		});
	}

	public void onShareTwitterClick() {
		Intent twitterIntent = new Intent(getActivity(), TwitterActivity.class);
		// SINGLE_TOP reuses a TwitterActivity already at the top of the stack instead of opening a
		// second one.
		twitterIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(twitterIntent);
	}

	public void onShareEmailClick() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.share_email_title));
		emailIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.share_email_body));
		// The message/rfc822 type limits the chooser to apps that handle email.
		emailIntent.setType("message/rfc822");
		startActivity(Intent.createChooser(emailIntent, getActivity().getString(R.string.send_message)));
	}

	public void onPhoneClick() {
		String phoneNumber = getActivity().getString(R.string.contactPhone);
		// ACTION_CALL places the call directly rather than opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		startActivity(intent);
	}

	public void onMailClick() {
		String email = getActivity().getString(R.string.contactEmail);
		// The "mailto:" prefix lets MailTo.parse pull out the recipient, which EXTRA_EMAIL expects
		// as a one-element String array.
		MailTo mt = MailTo.parse("mailto:" + email);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
		intent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.contact_email_title));
		intent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.contact_email_body));
		intent.setType("message/rfc822");
		startActivity(Intent.createChooser(intent, getActivity().getString(R.string.send_message)));
	}

	public void onFaqClick() {
		Intent navigationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.FAQ_address)));
		startActivity(navigationIntent);
	}

	public void enableViews() {
		// Whether each of the four optional buttons is usable is left to AppConfigurationManager.
		AppConfigurationManager.enableFaq(getActivity(), contactFaqBtn);
		AppConfigurationManager.enableFacebook(getActivity(), shareFacebookBtn);
		AppConfigurationManager.enableTwitter(getActivity(), shareTwitterBtn);
		AppConfigurationManager.enableShareByMail(getActivity(), shareEmailBtn);
	}

	/**
	 * Publish a comment on your Facebook wall.
	 */
	@Override
	public void setShareMessage(String message) {
		// Reached through the ShareDialogListener callback with the user's text, after the login
		// in onShareFacebookClick has succeeded.
		FacebookHelper.publishFeed(facebook, new FBOnPublishListener(), message);
	}

	/**
	 * Used for share on Facebook
	 */
	private class FBOnPublishListener extends OnPublishListener implements Serializable {

		/**
		 * Only a successful publish shows a toast; all three outcomes end in logoutFromFacebook.
		 */
		@Override
		public void onComplete(String response) {
			super.onComplete(response);
			RoboSandwich.makeText(context, context.getString(R.string.facebook_posted), RoboSandwichStyle.POSITIVE).show();
			logoutFromFacebook();
		}

		@Override
		public void onException(Throwable throwable) {
			super.onException(throwable);
			logoutFromFacebook();
		}

		@Override
		public void onFail(String reason) {
			super.onFail(reason);
			logoutFromFacebook();
		}
	}

	/**
	 * Resize background on any device resolution, when layout is ready.
	 */
	private void backgroundResizeObserver() {
		ViewTreeObserver infoBackgroundResizeObserver = logoIV.getViewTreeObserver();
		infoBackgroundResizeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// Removing the listener before doing any work makes the resize run once, on the
				// first draw only.
				logoIV.getViewTreeObserver().removeOnPreDrawListener(this);
				// The sizes are measured by the first pre-draw, so Picasso scales the background
				// to exactly the view's size, e.g. a 1080x600 view gets a 1080x600 image.
				final int finalHeight = logoIV.getMeasuredHeight();
				final int finalWidth = logoIV.getMeasuredWidth();
				Picasso.with(getActivity()).load(R.drawable.info_background).resize(finalWidth, finalHeight).into(logoIV);
				// Returning true lets the current drawing pass go ahead.
				return true;
			}
		});
	}
}
