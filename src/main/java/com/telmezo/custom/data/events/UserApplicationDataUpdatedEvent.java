/*
 * Empty bus message that signals new app data; receivers read that data from
 * DataManager.getApplication().
 */
package com.telmezo.custom.data.events;

public class UserApplicationDataUpdatedEvent {
}
