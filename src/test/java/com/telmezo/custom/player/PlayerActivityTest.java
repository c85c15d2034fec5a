/*
 * Tests PlayerActivity end to end against the stub API. It checks that the app starts the
 * notification service, that ids 1 and 2 play in order while the title follows the current
 * episode, and that a missing episode leaves nothing playing without closing the screen.
 */
package com.telmezo.custom.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telmezo.custom.AppTest;
import com.telmezo.custom.Application;
import com.telmezo.custom.prod.app_44462.R;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.playback.PlaybackManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.robolectric.Shadows.shadowOf;

public class PlayerActivityTest extends AppTest {
    @Test
    public void playsTheEpisodesItIsStartedWith() throws InterruptedException {
        // The service started in Application.onCreate is the first start recorded.
        assertEquals(SystemNotificationsService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        PlayerActivity activity = startPlayer(1, 2);
        PlaybackManager playback = Application.injector().playbackManager();
        // Playback begins only after the asynchronous repository fetch, so the test waits on
        // isPlaying.
        await(playback::isPlaying);

        assertEquals(1, playback.getCurrentEpisode().getEpisodeId());
        assertTrue(playback.canMoveNext());
        assertEquals("Morning news", ((TextView) activity.findViewById(R.id.player_title)).getText().toString());
        // /player is recorded by BaseActivity.onStart.
        assertTrue(Application.injector().analytics().getScreenViews().contains("/player"));

        // Moving to episode 2 fires a session change, and the activity's subscription updates the
        // title from it.
        playback.moveNext();
        await(playback::isPlaying);
        assertEquals("Evening talk", ((TextView) activity.findViewById(R.id.player_title)).getText().toString());
    }

    @Test
    public void playsNothingWhenAnEpisodeIsMissing() throws InterruptedException {
        List<Throwable> errors = new ArrayList<>();
        // Replaces the logging handler Application installed, so the failed load can be awaited.
        RxJavaPlugins.setErrorHandler(errors::add);

        // Id 99 is absent from the stub data, so the whole list fails and nothing is handed to
        // playback.
        PlayerActivity activity = startPlayer(1, 99);
        await(() -> !errors.isEmpty());

        assertNull(Application.injector().playbackManager().getCurrentEpisode());
        assertFalse(activity.isFinishing());
    }
}
