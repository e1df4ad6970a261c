/*
 * Stand-in for de.timroes.android.listview.CheckableActionModeCallback: the one interface the app
 * uses from an unserved fork of EnhancedListView (the served EnhancedListView 0.3.2 has no such
 * type). It lets a list ask an action-mode callback which row it belongs to and whether it is open.
 */
package de.timroes.android.listview;

public interface CheckableActionModeCallback {

    /**
     * Tells whether the open action mode belongs to the given item.
     */
    boolean isTheSame(Object object);

    /**
     * Tells whether the action mode is shown now.
     */
    boolean isActionModeOpen();
}
