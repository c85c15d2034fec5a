/*
 * Checks the playback notification that SystemNotificationsService posts under id 1 as episodes
 * play, pause, move and stop. Setup builds the service from the start intent the application
 * queued, then starts playing episodes 1 and 2 and waits until playback runs. Every read goes
 * through _notification, which first idles the main looper so that updates posted there are
 * applied. Buttons are pressed by replaying an action's saved intent to the same service, and the
 * large icon is judged by one pixel's colour, which tells the placeholder from each episode's
 * image.
 */
package com.telmezo.custom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.telmezo.custom.AppTest;
import com.telmezo.custom.Application;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.playback.PlaybackManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.CountDownLatch;

public class PlaybackNotificationTest extends AppTest {
    private ServiceController<SystemNotificationsService> _service;
    private NotificationManager _notifications;
    private PlaybackManager _playback;

    @Before
    public void startPlaying() throws InterruptedException {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0 and start id 1; each later button press arrives as start id 2.
        _service = Robolectric.buildService(SystemNotificationsService.class, started).create().startCommand(0, 1);
        _notifications = (NotificationManager) _service.get().getSystemService(Context.NOTIFICATION_SERVICE);
        _playback = Application.injector().playbackManager();

        // Queue order matters: later checks expect episode 1 first and episode 2 after Next.
        startPlayer(1, 2);
        await(_playback::isPlaying);
    }

    private Notification _notification() {
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null once the notification is cancelled, which the stop and swipe tests assert.
        return shadowOf(_notifications).getNotification(1);
    }

    private int _pixel() {
        return _notification().getLargeIcon().getBitmap().getPixel(10, 10);
    }

    private String _actions() {
        StringBuilder titles = new StringBuilder();
        // Titles are joined with ';' in order, so one string checks both which buttons show and
        // their order, e.g. "Pause;Next episode;".
        for (Notification.Action action : _notification().actions) titles.append(action.title).append(';');
        return titles.toString();
    }

    private PendingIntent _button(String title) {
        // contentEquals is used because a title is a CharSequence; when no button has that title
        // the result is null.
        for (Notification.Action action : _notification().actions) if (title.contentEquals(action.title)) return action.actionIntent;
        return null;
    }

    private void _send(PendingIntent intent) {
        // Stands in for the system firing the PendingIntent when the user taps the button.
        _service.withIntent(shadowOf(intent).getSavedIntent()).startCommand(0, 2);
    }

    @Test
    public void showsThePlayingEpisodeInTheForeground() throws InterruptedException {
        assertEquals(1, shadowOf(_service.get()).getLastForegroundNotificationId());
        assertFalse(shadowOf(_service.get()).isForegroundStopped());
        // There is no Previous button because the first episode of the queue has none before it.
        assertEquals("Pause;Next episode;", _actions());
        assertEquals("Morning news", _notification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue((_notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The large icon is the placeholder (grey) until the episode's image (blue) arrives.
        await(() -> {
            int pixel = _pixel();
            return Color.blue(pixel) > Color.red(pixel);
        });
    }

    @Test
    public void imageStoppedWhileLoadingIsFetchedWhenPlayedAgain() throws InterruptedException {
        // Waits for the first episode's own image before the image path is blocked, so only
        // episode 2's load is held.
        await(() -> Color.blue(_pixel()) > Color.green(_pixel()));
        CountDownLatch release = new CountDownLatch(1);
        // Holds every image request until release, then closes it with no response, leaving
        // episode 2's image load pending.
        _server.createContext("/images/", exchange -> {
            try { release.await(); } catch (InterruptedException e) { }
            exchange.close();
        });

        _send(_button("Next episode"));
        await(() -> _playback.isPlaying() && _playback.getCurrentEpisode().getEpisodeId() == 2);
        // Playback stops while that load is still held; the handler is then removed and the held
        // request let go, so the request ends after the stop.
        _playback.stop();
        _server.removeContext("/images/");
        release.countDown();

        startPlayer(2);
        // Playing episode 2 again must post a notification and fetch its image anew, which the
        // green pixel shows.
        await(() -> _notification() != null && Color.green(_pixel()) > Color.blue(_pixel()));
    }

    @Test
    public void buttonsDrivePlaybackAndTheNotificationFollows() throws InterruptedException {
        _send(_button("Next episode"));
        await(() -> _playback.isPlaying() && _playback.getCurrentEpisode().getEpisodeId() == 2);
        // On the last episode only Previous and Pause remain, since there is no next episode.
        assertEquals("Previous episode;Pause;", _actions());
        assertEquals("Evening talk", _notification().extras.getString(Notification.EXTRA_TITLE));

        _send(_button("Previous episode"));
        await(() -> _playback.isPlaying() && _playback.getCurrentEpisode().getEpisodeId() == 1);

        _send(_button("Pause"));
        // The pause takes effect within the delivered command, so no await is needed here; moving
        // between episodes reloads audio and is awaited.
        assertFalse(_playback.isPlaying());
        assertEquals("Play;Next episode;", _actions());
        // A paused notification is not ongoing, so the user can swipe it away.
        assertEquals(0, _notification().flags & Notification.FLAG_ONGOING_EVENT);

        _send(_button("Play"));
        assertTrue(_playback.isPlaying());
        assertEquals("Pause;Next episode;", _actions());

        _send(_notification().contentIntent);
        assertEquals(PlayerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        _playback.stop();
        assertNull(_notification());
    }

    @Test
    public void staysHiddenOnceSwipedAway() {
        // Pausing first makes the notification swipeable, as the pause check in the previous test
        // shows.
        _send(_button("Pause"));
        // Taken before the cancel, since _notification reads null afterwards.
        PendingIntent dismiss = _notification().deleteIntent;
        _notifications.cancel(1);
        _send(dismiss);

        // An UPDATED playback event must not bring the swiped notification back.
        Application.injector().eventBus().publish(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE, new PlaybackSessionStateChangeEvent(PlaybackSessionStateChangeEvent.State.UPDATED));
        assertNull(_notification());
    }
}
