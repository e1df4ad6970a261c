/*
 * Stand-in for Simple Facebook (a sign-in service): told how a post ended. As in the library it is
 * a class, so callers override only what they need and may call the (empty) super methods.
 */
package com.sromku.simple.fb.listeners;

public class OnPublishListener {

    /** @param response the id the service gave the new post */
    public void onComplete(String response) {
    }

    public void onException(Throwable throwable) {
    }

    public void onFail(String reason) {
    }
}
