// Stand-in for the maker's data library.
package com.telmezo.data.events;

import com.telmezo.data.models.User;

public class LoggedUserUpdatedEvent {
    private final User _user;

    public LoggedUserUpdatedEvent(User user) {
        _user = user;
    }

    public User getUser() {
        return _user;
    }
}
