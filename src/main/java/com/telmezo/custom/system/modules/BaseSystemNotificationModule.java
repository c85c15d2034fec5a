/*
 * Shared machinery for one notification owned by SystemNotificationsService. It creates the
 * channel on Android O and later, posts or foregrounds the notification under a fixed id, tracks
 * whether it is showing, and hands the large image to SystemNotificationImageLoader. Subclasses
 * build the content and choose between enterForeground, show and exitForeground. The service must
 * call onCreate before any of these and onDestroy last, because _manager and
 * _notificationImageLoader are created in onCreate.
 */
package com.telmezo.custom.system.modules;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.telmezo.custom.system.SystemNotificationHelper;
import com.telmezo.custom.system.SystemNotificationImageLoader;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.imageloader.ImageLoader;

public abstract class BaseSystemNotificationModule {
    private final SystemNotificationsService _service;
    private final String _notificationChannelId;
    private final int _notificationId;
    private final ImageLoader _imageLoader;
    private final int _placeholderDrawableRes;

    private NotificationManagerCompat _manager;
    private SystemNotificationImageLoader _notificationImageLoader;
    /**
     * True from the moment a notification is prepared until the user dismisses it or
     * exitForeground(true) removes it.
     */
    private boolean _visible;

    public BaseSystemNotificationModule(SystemNotificationsService service, String notificationChannelId, int notificationId, ImageLoader imageLoader, int placeholderDrawableRes) {
        _service = service;
        _notificationChannelId = notificationChannelId;
        _notificationId = notificationId;
        _imageLoader = imageLoader;
        _placeholderDrawableRes = placeholderDrawableRes;
    }

    public void onCreate() {
        _manager = NotificationManagerCompat.from(_service);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel must exist before anything is posted on Android O and later.
            _service.getSystemService(NotificationManager.class).createNotificationChannel(getNotificationChannel());
        }

        // The placeholder bitmap is decoded once here and passed to the image loader, along with
        // the manager and notification id.
        _notificationImageLoader = new SystemNotificationImageLoader(_service, _imageLoader, _manager, _notificationId, BitmapFactory.decodeResource(getResources(), _placeholderDrawableRes));
    }

    public void onIntent(Intent intent, int flags, int startId) {
        // Swiped away by the user
        if (SystemNotificationHelper.hasBeenDismissed(intent, _notificationId)) {
            _visible = false;
        }
    }

    public void onDestroy() {
        // Removes the notification and cancels any pending image load.
        exitForeground(true);
    }

    protected abstract NotificationChannel getNotificationChannel();

    public SystemNotificationsService getService() {
        return _service;
    }

    public Class<? extends Service> getServiceClass() {
        return _service.getClass();
    }

    public Resources getResources() {
        return _service.getResources();
    }

    public String getNotificationChannelId() {
        return _notificationChannelId;
    }

    public boolean isVisible() {
        return _visible;
    }

    protected void enterForeground(NotificationCompat.Builder builder, String imageUrl) {
        // The notification goes up with the last loaded image, and then the new URL is requested
        // for it.
        _service.startForeground(_notificationId, _prepare(builder).build());
        _notificationImageLoader.load(imageUrl, builder);
    }

    protected void exitForeground(boolean removeNotification) {
        // With false, the service leaves the foreground but the notification stays: still flagged
        // visible, with its image load untouched.
        _service.stopForeground(removeNotification);

        if (removeNotification) {
            _visible = false;
            _notificationImageLoader.cancel();
        }
    }

    protected void show(NotificationCompat.Builder builder, String imageUrl) {
        // Posts through NotificationManagerCompat without making the service a foreground service.
        _manager.notify(_notificationId, _prepare(builder).build());
        _notificationImageLoader.load(imageUrl, builder);
    }

    private NotificationCompat.Builder _prepare(NotificationCompat.Builder builder) {
        // Marked visible here so that both enterForeground and show set the flag.
        _visible = true;

        // Reuses the last image the loader holds, and sets the delete intent so that a swipe
        // reaches onIntent.
        return builder
            .setLargeIcon(_notificationImageLoader.getLastImage())
            .setDeleteIntent(SystemNotificationHelper.createDismissIntent(_service, _notificationId));
    }
}
