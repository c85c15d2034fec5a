/*
 * Unbound, sticky service that hosts the playback notification module. It creates the module after
 * injection, passes every start intent to it, and tears it down on destroy.
 */
package com.telmezo.custom.system;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telmezo.custom.Application;
import com.telmezo.custom.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.imageloader.ImageLoader;

import javax.inject.Inject;

public class SystemNotificationsService extends Service {
    @Inject ImageLoader _imageLoader;

    private PlaybackSystemNotificationModule _playbackModule;

    @Override
    public void onCreate() {
        super.onCreate();

        Application.injector().inject(this);

        // Uses channel id playback and notification id 1; dismiss intents are matched against this
        // id.
        _playbackModule = new PlaybackSystemNotificationModule(this, "playback", 1, _imageLoader);
        _playbackModule.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        _playbackModule.onIntent(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // delivered then may be null, and it is passed to the module unchanged.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        _playbackModule.onDestroy();

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; clients reach the service only through start intents.
        return null;
    }
}
