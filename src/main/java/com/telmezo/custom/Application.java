/*
 * Sets up the app process: on start it installs a global RxJava error handler, builds the Dagger
 * component, starts the app-data load and launches the notification service. Activities,
 * presenters, services and notification modules reach the component through the static injector(),
 * either to receive field injection via the inject methods or to pull shared singletons directly.
 * Module adds the one binding that needs a computed value: an EpisodeRepository pointed at the
 * configured API URL. injector() returns null until onCreate has run.
 */
package com.telmezo.custom;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telmezo.analytics.Analytics;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.player.info.PlayerEpisodeInfoPresenter;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.custom.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.custom.tos.AcceptTosUpdateActivity;
import com.telmezo.custom.tos.AcceptTosUpdatePresenter;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.Provides;
import io.reactivex.plugins.RxJavaPlugins;

public class Application extends android.app.Application {
    /**
     * Set once in onCreate and kept static, so code that holds no reference to the Application
     * (BaseActivity, presenters, services) can still reach the graph.
     */
    private static Injector _injector;

    public static Injector injector() {
        return _injector;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Failed loads end in a log line, not a crash.
        RxJavaPlugins.setErrorHandler(error -> Log.w("Application", error));

        // Built before load() and before the service starts, because both resolve their
        // dependencies through _injector.
        _injector = DaggerApplication_Injector.factory().create(this);
        // Starts an asynchronous fetch; the result is announced later on the event bus, not
        // returned here.
        _injector.dataManager().load();

        startService(new Intent(this, SystemNotificationsService.class));
    }

    @Singleton
    @Component(modules = Module.class)
    public interface Injector {
        void inject(PlayerActivity activity);
        void inject(PlayerEpisodeInfoPresenter presenter);
        void inject(AcceptTosUpdateActivity activity);
        void inject(AcceptTosUpdatePresenter presenter);
        void inject(SystemNotificationsService service);
        void inject(PlaybackSystemNotificationModule module);

        EventBus eventBus();
        DataManager dataManager();
        UserManager userManager();
        PlaybackManager playbackManager();
        Analytics analytics();

        @Component.Factory
        interface Factory {
            Injector create(@BindsInstance Context context);
        }
    }

    @dagger.Module
    static class Module {
        /**
         * Singleton scope gives every injection site the same repository, built once from the
         * config URL.
         */
        @Provides
        @Singleton
        static EpisodeRepository episodeRepository(CustomAppConfig config) {
            return new EpisodeRepository(config.getApiUrl());
        }
    }
}
