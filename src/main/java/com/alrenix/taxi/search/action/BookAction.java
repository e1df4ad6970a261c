package com.alrenix.taxi.search.action;

import com.alrenix.taxi.search.action.contract.IAction;
import com.alrenix.taxi.search.action.contract.IActionExecutor;

/**
 * The map search was opened without a field: the chosen address is the pickup of a new booking.
 */
public class BookAction implements IAction {
    private final IActionExecutor actionExecutor;

    public BookAction(IActionExecutor actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    @Override
    public void execute() {
        actionExecutor.validateBooking();
    }
}
