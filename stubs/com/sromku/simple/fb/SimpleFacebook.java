/*
 * Stand-in for Simple Facebook (a sign-in service): one session per process. login succeeds
 * without a network, logout ends the session, publish records the post on the signed-in user's
 * wall and reports completion with the new post's id. Posting needs a session and a non-empty
 * message, as the service refuses anything else.
 */
package com.sromku.simple.fb;

import android.app.Activity;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleFacebook {

    /** The account the stand-in signs in as. */
    private static final String USER_ID = "100000000000001";

    private static SimpleFacebook instance;

    private boolean loggedIn;

    private final List<Feed> wall = new ArrayList<Feed>();

    private SimpleFacebook() {
    }

    /** The shared session (the library attaches it to the activity). */
    public static SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    public void login(OnLoginListener listener) {
        listener.onThinking();
        loggedIn = true;
        listener.onLogin();
    }

    public void logout(OnLogoutListener listener) {
        if (!loggedIn) {
            listener.onFail("Not logged in");
            return;
        }
        listener.onThinking();
        loggedIn = false;
        listener.onLogout();
    }

    public void publish(Feed feed, OnPublishListener listener) {
        if (!loggedIn) {
            listener.onFail("Not logged in");
            return;
        }
        String message = feed.getMessage();
        if (message == null || message.trim().length() == 0) {
            listener.onFail("Empty post");
            return;
        }
        wall.add(feed);
        listener.onComplete(USER_ID + "_" + wall.size());
    }
}
