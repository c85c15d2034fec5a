/*
 * Immutable bus message carrying the DataManager state that was just set. It is published on every
 * transition, including the one into LOADING.
 */
package com.telmezo.custom.data.events;

import com.telmezo.custom.data.DataManager;

public class DataManagerStateChangeEvent {
    private final DataManager.State _state;

    public DataManagerStateChangeEvent(DataManager.State state) {
        _state = state;
    }

    public DataManager.State getState() {
        return _state;
    }
}
