// Stand-in for the maker's data library: the queues of the user's events.
package com.telmezo.data.events;

import com.telmezo.data.bus.EventBus;

public class EventQueues {
    public static final EventBus.Queue<LoggedUserUpdatedEvent> LOGGED_USER_UPDATE = new EventBus.Queue<>();
    public static final EventBus.Queue<AuthStateChangeEvent> AUTH_STATUS_CHANGE = new EventBus.Queue<>();
}
