/*
 * Fetches the app's configuration object from the API and exposes it together with a load state.
 * load() sets LOADING, fetches on the io scheduler, and then, on the main thread, stores the
 * result, publishes a data-updated event and sets READY or EXPIRED. Any failure sets FAILED and
 * keeps the earlier data. Every state change is published on the bus, so listeners follow it
 * through events.
 */
package com.telmezo.custom.data;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.RxSchedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;

@Singleton
public class DataManager {
    public enum State { IDLE, LOADING, READY, FAILED, EXPIRED }

    private final CustomAppConfig _config;
    private final EventBus _bus;
    private UserApplication _application;
    private State _state = State.IDLE;

    @Inject
    public DataManager(CustomAppConfig config, EventBus bus) {
        _config = config;
        _bus = bus;
    }

    /**
     * Null until the first successful load; callers such as the support manager and the tests have
     * to allow for that.
     */
    public UserApplication getApplication() {
        return _application;
    }

    public State getState() {
        return _state;
    }

    public void load() {
        _setState(State.LOADING);

        // Fetching and parsing both happen inside the callable, so a network error and malformed
        // JSON both end in FAILED.
        Observable.fromCallable(() -> new UserApplication(ApiClient.get(_config.getApiUrl() + "app")))
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(application -> {
                _application = application;
                // The data is stored and announced before the state event, so a listener reacting
                // to READY or EXPIRED already sees the new application.
                _bus.publish(AppEventQueues.USER_APPLICATION_DATA_UPDATED, new UserApplicationDataUpdatedEvent());
                // An expired app still keeps its data; only the state differs.
                _setState(application.isExpired() ? State.EXPIRED : State.READY);
            }, error -> _setState(State.FAILED));
    }

    private void _setState(State state) {
        _state = state;
        _bus.publish(AppEventQueues.DATAMANAGER_STATE_CHANGE, new DataManagerStateChangeEvent(state));
    }
}
