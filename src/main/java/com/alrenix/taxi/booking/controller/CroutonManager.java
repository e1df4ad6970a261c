package com.alrenix.taxi.booking.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alrenix.taxi.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.LifecycleCallback;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Shows one crouton at a time on the booking form, in MainActivity's content_frame below the
 * toolbar. While a crouton is owed to the user the form is locked
 * (CroutonTapListener.uiChangeHandler(false)); tapping the crouton hands over to buttonTapped,
 * removes it and unlocks the form.
 *
 * Confirmations and alerts stay until tapped; the info style goes by itself. The shown text and
 * style name are kept, so a crouton taken down by onStop comes back in onResume, and after
 * recreation through saveCroutonState/restoreCroutonState.
 */
public class CroutonManager {

    private static final String TEXT_KEY = CroutonManager.class.getCanonicalName() + "_text";

    private static final String STYLE_KEY = CroutonManager.class.getCanonicalName() + "_style";

    private static final String STYLE_INFO = "INFO";

    private static final String STYLE_CONFIRM = "CONFIRM";

    private static final String STYLE_ALERT = "ALERT";

    private final Activity activity;

    private final CroutonTapListener listener;

    /**
     * Text and style name of the crouton owed to the user; null when there is none.
     */
    private String text;

    private String styleName;

    /**
     * The crouton currently handed to the Crouton library, null while none is.
     */
    private Crouton crouton;

    public CroutonManager(Activity activity, CroutonTapListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * A new crouton replaces the shown one, except that an info never replaces a confirmation or
     * an alert the user has not tapped yet.
     */
    public void showCrouton(Style style, String message) {
        if (style == Style.INFO && text != null && !STYLE_INFO.equals(styleName)) {
            return;
        }
        takeDown();
        text = message;
        styleName = nameOf(style);
        display();
    }

    /**
     * True from showCrouton until the crouton is removed, also while it is taken down for a stop.
     */
    public boolean isCroutonDisplayed() {
        return text != null;
    }

    /**
     * The crouton's views belong to the activity: they are taken down here without forgetting the
     * crouton.
     */
    public void onStop() {
        takeDown();
    }

    public void onResume() {
        if (text != null && crouton == null) {
            display();
        }
    }

    public void saveCroutonState(Bundle outState) {
        if (text != null) {
            outState.putString(TEXT_KEY, text);
            outState.putString(STYLE_KEY, styleName);
        }
    }

    /**
     * The restored crouton is shown again by onResume.
     */
    public void restoreCroutonState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(TEXT_KEY)) {
            text = savedInstanceState.getString(TEXT_KEY);
            styleName = savedInstanceState.getString(STYLE_KEY);
        }
    }

    private void display() {
        final Style style = styleOf(styleName);
        final Crouton shown = Crouton.makeText(activity, text, style, R.id.content_frame);
        if (style != Style.INFO) {
            shown.setConfiguration(new Configuration.Builder()
                    .setDuration(Configuration.DURATION_INFINITE).build());
        }
        shown.setLifecycleCallback(new LifecycleCallback() {

            @Override
            public void onDisplayed() {
                if (shown == crouton) {
                    listener.uiChangeHandler(false);
                }
            }

            @Override
            public void onRemoved() {
                // A crouton only taken down by takeDown is no longer the current one and is not
                // forgotten.
                if (shown == crouton) {
                    crouton = null;
                    text = null;
                    styleName = null;
                    listener.uiChangeHandler(true);
                }
            }
        });
        shown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shown == crouton) {
                    listener.buttonTapped();
                    Crouton.hide(shown);
                }
            }
        });
        crouton = shown;
        shown.show();
    }

    private void takeDown() {
        if (crouton != null) {
            Crouton old = crouton;
            crouton = null;
            old.cancel();
        }
    }

    private static String nameOf(Style style) {
        if (style == Style.CONFIRM) {
            return STYLE_CONFIRM;
        } else if (style == Style.ALERT) {
            return STYLE_ALERT;
        }
        return STYLE_INFO;
    }

    private static Style styleOf(String name) {
        if (STYLE_CONFIRM.equals(name)) {
            return Style.CONFIRM;
        } else if (STYLE_ALERT.equals(name)) {
            return Style.ALERT;
        }
        return Style.INFO;
    }

    public interface CroutonTapListener {

        /**
         * False while a crouton is shown, true once it is gone.
         */
        void uiChangeHandler(boolean enable);

        void buttonTapped();
    }
}
