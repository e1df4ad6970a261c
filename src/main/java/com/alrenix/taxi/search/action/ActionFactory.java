/*
 * Picks the action for a search screen from its search field.
 */
package com.alrenix.taxi.search.action;

import com.alrenix.taxi.booking.dialog.enums.SearchField;
import com.alrenix.taxi.search.action.contract.IAction;
import com.alrenix.taxi.search.action.contract.IActionExecutor;

/**
 * Helper factory which creates an action based on search field
 */
public class ActionFactory {
    public static IAction getAction(IActionExecutor actionExecutor,
                                    SearchField searchField) {
        // No search field means a booking flow, and any non-null field gets a save action.
        if (searchField == null) {
            return new BookAction(actionExecutor);
        }

        return new SaveAction(actionExecutor);
    }
}
