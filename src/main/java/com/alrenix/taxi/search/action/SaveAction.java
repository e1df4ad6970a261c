package com.alrenix.taxi.search.action;

import com.alrenix.taxi.search.action.contract.IAction;
import com.alrenix.taxi.search.action.contract.IActionExecutor;

/**
 * The map search was opened for a booking field: the chosen address is saved to that field.
 */
public class SaveAction implements IAction {
    private final IActionExecutor actionExecutor;

    public SaveAction(IActionExecutor actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    @Override
    public void execute() {
        actionExecutor.saveAddress();
    }
}
