// Stand-in for the maker's events library.
package com.telmezo.events;

import com.telmezo.data.bus.EventBus;

public class ListeningEventQueues {
    public static final EventBus.Queue<PlaybackSessionStateChangeEvent> PLAYBACK_SESSION_STATE_CHANGE = new EventBus.Queue<>();
}
