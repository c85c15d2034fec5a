/*
 * Static queue keys for app-level bus events. Each key fixes the event type carried on its queue,
 * and DataManager publishes to both.
 */
package com.telmezo.custom.events;

import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.data.bus.EventBus;

public class AppEventQueues {
    public static final EventBus.Queue<UserApplicationDataUpdatedEvent> USER_APPLICATION_DATA_UPDATED = new EventBus.Queue<>();
    public static final EventBus.Queue<DataManagerStateChangeEvent> DATAMANAGER_STATE_CHANGE = new EventBus.Queue<>();
}
