package com.alrenix.taxi.search.action.contract;

/**
 * What the map search's confirm button does: ActionFactory picks the action by the search field.
 */
public interface IAction {
    void execute();
}
