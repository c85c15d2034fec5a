// Stand-in for the maker's events library.
package com.telmezo.events;

public class PlaybackSessionStateChangeEvent {
    public enum State { PLAYING, PAUSED, STOPPED, UPDATED }

    private final State _state;

    public PlaybackSessionStateChangeEvent(State state) {
        _state = state;
    }

    public State getState() {
        return _state;
    }
}
