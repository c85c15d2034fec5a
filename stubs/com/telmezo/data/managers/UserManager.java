// Stand-in for the maker's sign-in library: holds the logged user, set by setUser.
package com.telmezo.data.managers;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.models.User;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserManager {
    private final EventBus _bus;
    private User _user;

    @Inject
    public UserManager(EventBus bus) {
        _bus = bus;
    }

    public User getUser() {
        return _user;
    }

    public boolean isUserLogged() {
        return _user != null;
    }

    public void setUser(User user) {
        _user = user;
        _bus.publish(EventQueues.LOGGED_USER_UPDATE, new LoggedUserUpdatedEvent(user));
    }

    public void logout() {
        _user = null;
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, new AuthStateChangeEvent(AuthStateChangeEvent.State.LOGOUT));
    }
}
