package com.alrenix.taxi.track.animator;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

/**
 * Animates a text view on the UI thread by adding one more symbol to the base text at each frame
 * ("Waiting.", "Waiting..", "Waiting...") and starting again from the bare base text.
 */
public class MultiSymbolAnimator {

    private static final String SYMBOL = ".";
    private static final int MAX_SYMBOLS = 3;
    private static final long FRAME_DURATION = 500;

    private final TextView textView;
    private final Handler handler;
    private String baseText;
    private int symbols;
    private boolean animating;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            symbols = (symbols + 1) % (MAX_SYMBOLS + 1);
            showFrame();
            handler.postDelayed(this, FRAME_DURATION);
        }
    };

    public MultiSymbolAnimator(TextView textView, String baseText, Activity activity) {
        this.textView = textView;
        this.baseText = baseText;
        handler = new Handler(activity.getMainLooper());
    }

    public void startAnimating() {
        animating = true;
        restart();
    }

    public void stopAnimating() {
        animating = false;
        handler.removeCallbacks(frame);
    }

    /**
     * @param baseText the text the symbols are added to, from the next frame on
     */
    public void setBaseCommunicate(String baseText) {
        this.baseText = baseText;
    }

    /**
     * Shows the bare base text and, while animating, starts the symbols again from it.
     */
    public void restart() {
        handler.removeCallbacks(frame);
        symbols = 0;
        showFrame();
        if (animating) {
            handler.postDelayed(frame, FRAME_DURATION);
        }
    }

    private void showFrame() {
        StringBuilder text = new StringBuilder(baseText);
        for (int i = 0; i < symbols; i++) {
            text.append(SYMBOL);
        }
        textView.setText(text);
    }
}
