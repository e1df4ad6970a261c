/*
 * Robolectric tests of the info screen opened inside MainActivity. They check that every button is
 * shown, that the contact and share buttons start intents carrying the app's string resources,
 * that the Twitter helper activity starts a view intent and finishes, and that the Facebook share
 * dialog ends in the posted message. openInfo runs before each test and idles so the fragment's
 * views exist. click() taps a view and returns the next activity start Robolectric recorded, or
 * null if there is none.
 */
package com.alrenix.taxi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alrenix.taxi.R;
import com.alrenix.taxi.core.MainActivity;
import com.alrenix.taxi.core.global.dialog.ShareDialog;
import com.alrenix.taxi.core.socialmedia.TwitterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    private MainActivity activity;

    @Before
    public void openInfo() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openFragment(new InfoFragment(), InfoFragment.INFO_TAG);
        // Runs the pending fragment transaction and the main looper so findViewById can reach the
        // fragment's buttons.
        idle();
    }

    private void idle() {
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void everyButtonIsShown() {
        for (int id : new int[] { R.id.contactFaq_btn, R.id.shareFacebook_btn, R.id.shareTwitter_btn,
                R.id.shareEmail_btn, R.id.contactPhoneButton_btn, R.id.contactMailButton_btn }) {
            // The resource entry name is the failure message, so a hidden button is named in the
            // report.
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }
    }

    @Test
    public void contactIntentsCarryTheResources() {
        Intent call = click(R.id.contactPhoneButton_btn);
        // A direct call intent whose URI is "tel:" followed by the contactPhone string.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + activity.getString(R.string.contactPhone), call.getDataString());

        // The mail and email-share buttons start a chooser, and the send intent sits inside it
        // under EXTRA_INTENT. The address is the first element of the EXTRA_EMAIL array.
        Intent mail = click(R.id.contactMailButton_btn).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.contactEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.contact_email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent share = click(R.id.shareEmail_btn).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_email_body), share.getStringExtra(Intent.EXTRA_TEXT));

        // The FAQ button opens the FAQ_address string as the intent's data.
        assertEquals(activity.getString(R.string.FAQ_address), click(R.id.contactFaq_btn).getDataString());
        assertEquals(TwitterActivity.class.getName(), click(R.id.shareTwitter_btn).getComponent().getClassName());
    }

    @Test
    public void twitterGetsTheShareText() {
        // TwitterActivity is built on its own, not through the button. Setting it up starts a view
        // intent whose "text" query parameter is the share text, then finishes the activity.
        TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class).setup().get();
        Intent tweet = shadowOf(twitter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals(activity.getString(R.string.twitter_share_text), tweet.getData().getQueryParameter("text"));
        assertTrue(twitter.isFinishing());
    }

    @Test
    public void facebookShareReachesPublishWithTheTypedMessage() {
        activity.findViewById(R.id.shareFacebook_btn).performClick();
        idle();
        ShareDialog dialog = (ShareDialog) activity.getFragmentManager().findFragmentByTag(ShareDialog.SHARE_DIALOG_TAG);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.share_message_et)).setText("Hello from the app");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.facebook_posted), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(pl.fp.cmt.robosandwich.R.id.toast_tv)).getText().toString());
    }
}
