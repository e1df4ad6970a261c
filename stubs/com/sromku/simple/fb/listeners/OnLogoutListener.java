/*
 * Stand-in for Simple Facebook (a sign-in service): told how a logout ended.
 */
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {

    void onLogout();

    void onThinking();

    void onException(Throwable throwable);

    void onFail(String reason);
}
