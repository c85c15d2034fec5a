/*
 * Keeps a media-style playback notification in step with the shared PlaybackManager. onCreate
 * injects dependencies and builds one PendingIntent per transport action, each aimed back at the
 * hosting service. It then calls enterForeground or exitForeground depending on whether playback
 * is running, and subscribes to playback session events. Those events arrive on the main thread
 * and rebuild the notification through _createNotificationBuilder. Button taps come back through
 * onIntent, which maps each action string onto a PlaybackManager call. The injected fields stay
 * null until onCreate runs, so every other method depends on it having been called first.
 */
package com.telmezo.custom.system.modules;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telmezo.custom.Application;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.custom.prod.app_44462.R;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

public class PlaybackSystemNotificationModule extends BaseSystemNotificationModule {
    private Disposable _subscription;

    @Inject DataManager _dataManager;
    @Inject EventBus _bus;
    @Inject ImageLoader _imageLoader;
    @Inject PlaybackManager _playbackManager;
    @Inject PlaybackMediaSessionManager _playbackMediaSessionManager;

    /**
     * Created once in onCreate and reused by every rebuilt notification; all five share request
     * code 0 but carry different actions, so Android keeps them as distinct PendingIntents instead
     * of one replacing another.
     */
    private PendingIntent _playIntent;
    private PendingIntent _pauseIntent;
    private PendingIntent _nextIntent;
    private PendingIntent _previousIntent;
    private PendingIntent _openIntent;

    public PlaybackSystemNotificationModule(SystemNotificationsService service, String notificationChannelId, int notificationId, ImageLoader imageLoader) {
        super(service, notificationChannelId, notificationId, imageLoader, R.drawable.player_mini_placeholder_48dp);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection must come before the rest of onCreate, because the initial foreground decision
        // below reads _playbackManager.
        Application.injector().inject(this);

        // Each intent targets the service class itself, so a button tap starts the service with
        // that action string, which onIntent compares against.
        Intent pauseIntent = new Intent("com.telmezo.custom.prod.app_44462.PlaybackNotificationModule.PLAYBACK_ACTION_PAUSE", null, getService(), getServiceClass());
        Intent playIntent = new Intent("com.telmezo.custom.prod.app_44462.PlaybackNotificationModule.PLAYBACK_ACTION_PLAY", null, getService(), getServiceClass());
        Intent previousIntent = new Intent("com.telmezo.custom.prod.app_44462.PlaybackNotificationModule.PLAYBACK_ACTION_PREV", null, getService(), getServiceClass());
        Intent nextIntent = new Intent("com.telmezo.custom.prod.app_44462.PlaybackNotificationModule.PLAYBACK_ACTION_NEXT", null, getService(), getServiceClass());
        Intent openIntent = new Intent("com.telmezo.custom.prod.app_44462.PlaybackNotificationModule.PLAYBACK_ACTION_OPEN", null, getService(), getServiceClass());

        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same action and only
        // replaces its extras, so running onCreate again does not create extra ones.
        _pauseIntent = PendingIntent.getService(getService(), 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        _playIntent = PendingIntent.getService(getService(), 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        _previousIntent = PendingIntent.getService(getService(), 0, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        _nextIntent = PendingIntent.getService(getService(), 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        _openIntent = PendingIntent.getService(getService(), 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Sets the initial state before subscribing: if playing, it enters the foreground with the
        // current artwork URL; otherwise it calls exitForeground(true).
        if (_playbackManager.isPlaying()) {
            enterForeground(_createNotificationBuilder(), _playbackManager.getCurrentContentImageUrl());
        } else {
            exitForeground(true);
        }

        // Session changes are observed on the main thread, so the handler builds and posts
        // notifications there; the Disposable is kept so onDestroy can release it.
        _subscription = _bus.queue(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePlaybackSessionChange());
    }

    @Override
    public void onIntent(Intent intent, int flags, int startId) {
        super.onIntent(intent, flags, startId);

        // A null intent gives a null action, which matches none of the branches below, so only the
        // base class handling runs.
        String action = intent != null ? intent.getAction() : null;

        // Putting the constant first lets a null action fall through every branch; an unknown
        // action is ignored the same way.
        if ("com.telmezo.custom.prod.app_44462.PlaybackNotificationModule.PLAYBACK_ACTION_NEXT".equals(action)) {
            _playbackManager.moveNext();
        }

        else if ("com.telmezo.custom.prod.app_44462.PlaybackNotificationModule.PLAYBACK_ACTION_PREV".equals(action)) {
            _playbackManager.movePrev();
        }

        else if ("com.telmezo.custom.prod.app_44462.PlaybackNotificationModule.PLAYBACK_ACTION_PLAY".equals(action)) {
            _playbackManager.play();
        }

        else if ("com.telmezo.custom.prod.app_44462.PlaybackNotificationModule.PLAYBACK_ACTION_PAUSE".equals(action)) {
            _playbackManager.pause();
        }

        else if ("com.telmezo.custom.prod.app_44462.PlaybackNotificationModule.PLAYBACK_ACTION_OPEN".equals(action)) {
            // Open navigates to the player screen instead of changing playback.
            NavigationHelper.openPlayer(getService());
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops session events from reaching the handler during
        // teardown; setting the field to null makes a second call a no-op here.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroy();
    }

    /**
     * NotificationChannel is an API 26 class, hence the TargetApi annotation; IMPORTANCE_LOW shows
     * this channel's notifications without sound.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    protected NotificationChannel getNotificationChannel() {
        String channelId = getNotificationChannelId();
        String channelName = getResources().getString(R.string.notification_category_playback_name);
        String channelDescription = getResources().getString(R.string.notification_category_playback_description);

        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(channelDescription);

        return channel;
    }

    /**
     * Builds a new builder from the current PlaybackManager state on every call and caches
     * nothing, so each refresh picks up the latest title, buttons and playing flag.
     */
    private NotificationCompat.Builder _createNotificationBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getService(), getNotificationChannelId());
        Resources res = getService().getResources();

        // Buttons
        if (_playbackManager.canMovePrev()) {
            builder.addAction(R.drawable.ic_skip_previous_white_24dp, res.getString(R.string.action_playback_prev_episode), _previousIntent);
        }

        // Exactly one of pause or play is added, so the toggle always exists and sits right after
        // the optional previous button.
        if (_playbackManager.isPlaying()) {
            builder.addAction(R.drawable.ic_pause_white_24dp, res.getString(R.string.action_pause), _pauseIntent);
        }
        else {
            builder.addAction(R.drawable.ic_play_arrow_white_24dp, res.getString(R.string.action_play), _playIntent);
        }

        if (_playbackManager.canMoveNext()) {
            builder.addAction(R.drawable.ic_skip_next_white_24dp, res.getString(R.string.action_playback_next_episode), _nextIntent);
        }

        // Show titles
        String title = _playbackManager.getCurrentContentTitle();
        String description = _playbackManager.getCurrentContentSubtitle();
        String loading = getResources().getString(R.string.common_loading);

        // Branding color of the app, if available
        UserApplication app = _dataManager.getApplication();

        // Set builder values
        builder.setSmallIcon(R.drawable.ic_headset_white_24dp);
        // Uses the application's primary color once app data is loaded, and otherwise falls back
        // to the bundled primary color resource.
        builder.setColor(app != null ? app.getPrimaryColor() : ContextCompat.getColor(getService(), R.color.primary));
        builder.setContentIntent(_openIntent);
        // A missing title shows the loading string, while a null subtitle is passed through
        // unchanged.
        builder.setContentTitle(title != null ? title : loading);
        builder.setContentText(description);
        builder.setWhen(0); // No date

        // Ongoing only while playing, so a paused notification can be swiped away.
        builder.setOngoing(_playbackManager.isPlaying());

        // MediaSession support
        MediaSessionCompat.Token sessionToken = _playbackMediaSessionManager.getSessionToken();

        // Without a session token the notification stays plain, with no MediaStyle and the default
        // lock-screen visibility.
        if (sessionToken != null) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
            // Worked example: with previous available the actions are prev(0), pause(1), next(2),
            // giving index 1; without it they are pause(0), next(1), giving index 0.
            style.setShowActionsInCompactView(_playbackManager.canMovePrev() ? 1 : 0); // Compact view shows the play/pause button
            style.setMediaSession(sessionToken);
            builder.setStyle(style);
        }

        return builder;
    }

    private void _showNotification() {
        NotificationCompat.Builder builder = _createNotificationBuilder();

        show(builder, _playbackManager.getCurrentContentImageUrl());
    }

    private void _updateNotification() {
        // Refreshes only a notification that is already visible and only once content is loaded,
        // so UPDATED and PAUSED events alone do not bring up a hidden notification.
        if (! isVisible()) {
            return;
        }

        if (! _playbackManager.isLoaded()) {
            return;
        }

        _showNotification();
    }

    //----------------------------------------------------------------------
    // Event handlers
    //----------------------------------------------------------------------
    private class HandlePlaybackSessionChange extends DefaultConsumer<PlaybackSessionStateChangeEvent> {
        @Override
        protected void _accept(PlaybackSessionStateChangeEvent event) {
            // States without a case here are ignored.
            switch (event.getState()) {
                case PLAYING:
                    // PLAYING rebuilds the notification and passes it to enterForeground with the
                    // artwork URL, the same as the playing branch of onCreate.
                    enterForeground(_createNotificationBuilder(), _playbackManager.getCurrentContentImageUrl());
                    break;

                case UPDATED:
                    _updateNotification();
                    break;

                case STOPPED:
                    // STOPPED passes true and, unlike PAUSED, does not rebuild, so no refreshed
                    // notification is posted.
                    exitForeground(true);
                    break;

                case PAUSED:
                    // PAUSED passes false and then refreshes, so the buttons and ongoing flag
                    // match the paused player, subject to the visibility and loaded checks in
                    // _updateNotification.
                    exitForeground(false);
                    _updateNotification();
                    break;
            }
        }
    }
}
