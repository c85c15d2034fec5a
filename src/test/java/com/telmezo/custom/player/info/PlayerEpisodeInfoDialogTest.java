/*
 * Tests PlayerEpisodeInfoDialog. The dialog first shows the episode it is given, then swaps in the
 * stored copy once the repository answers, and keeps the given one if that fetch fails. The tests
 * also cover the dialog's height rule, the link color taken from app data, the download request it
 * enqueues, the views hidden when a description or download is missing, and the date line for each
 * combination of live, non-stop live and publish day.
 */
package com.telmezo.custom.player.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.telmezo.custom.AppTest;
import com.telmezo.custom.Application;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.prod.app_44462.R;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.FormatUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

public class PlayerEpisodeInfoDialogTest extends AppTest {
    /**
     * Both dates are fixed when the class loads.
     */
    private static final Date TODAY = new Date();
    /**
     * EARLIER is 3 × 24 × 3600 × 1000 = 259,200,000 ms before TODAY, so it always falls on a
     * different day.
     */
    private static final Date EARLIER = new Date(TODAY.getTime() - 3 * 24 * 3600 * 1000L);

    private PlayerActivity _activity;

    private PlayerEpisodeInfoDialog _open(Episode episode) {
        // Reuses one player started with no ids, so later dialogs open over an idle player.
        if (_activity == null) _activity = startPlayer();
        PlayerEpisodeInfoDialog dialog = new PlayerEpisodeInfoDialog(_activity, episode);
        dialog.show();
        return dialog;
    }

    private static Episode _episode(int id, String description, Date date, boolean live, boolean nonStopLive, boolean canDownload) {
        // The title is always Given title, so a changed title proves that the repository's copy
        // replaced it.
        return new Episode(id, "Given title", description, null, null, date, live, nonStopLive, canDownload);
    }

    private static String _text(PlayerEpisodeInfoDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int _visibility(PlayerEpisodeInfoDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheStoredEpisodeAndDownloadsIt() throws InterruptedException {
        _activity = startPlayer(1);
        await(Application.injector().playbackManager()::isPlaying);
        // Opened from the player, the dialog shows the current episode, here episode 1.
        _activity.findViewById(R.id.player_info).performClick();
        assertEquals("Morning news", _text((PlayerEpisodeInfoDialog) ShadowDialog.getLatestDialog(), R.id.player_info_episode_title));

        // Given a stale description and date; the dialog shows these first and then switches to
        // the stored ones.
        PlayerEpisodeInfoDialog dialog = _open(_episode(1, "Old description", EARLIER, false, false, true));
        assertEquals("Given title", _text(dialog, R.id.player_info_episode_title));
        // The height rule: 0.75 of the display height, rounded, applied in BaseDialog.onStart.
        assertEquals(Math.round(0.75f * _activity.getResources().getDisplayMetrics().heightPixels), dialog.getWindow().getAttributes().height);

        await(() -> _text(dialog, R.id.player_info_episode_title).equals("Morning news"));
        assertTrue(_text(dialog, R.id.player_info_episode_description).startsWith("The day's headlines."));
        // 0xFFC62828 is the primary color the stub app data supplies, applied to the description's
        // links.
        assertEquals(0xFFC62828, dialog.<TextView>findViewById(R.id.player_info_episode_description).getLinkTextColors().getDefaultColor());

        // The click enqueues exactly one request, whose URI is the API base plus audio/1.wav.
        dialog.findViewById(R.id.player_info_episode_download).performClick();
        DownloadManager downloads = (DownloadManager) _activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(API + "audio/1.wav", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void showsTheDateLineAsTheEpisodeAllows() {
        // Robolectric's clock, which Android's date calls read, starts on another day.
        SystemClock.setCurrentTimeMillis(TODAY.getTime());

        // A non-stop live episode hides the date line entirely.
        assertEquals(View.GONE, _visibility(_open(_episode(99, "", TODAY, true, true, true)), R.id.player_info_published_date));
        // A live episode started today shows only the time; one from an earlier day adds the long
        // date.
        assertEquals("Started at " + FormatUtil.formatHumanTime(_activity, TODAY), _text(_open(_episode(99, "", TODAY, true, false, true)), R.id.player_info_published_date));
        assertEquals("Started on " + FormatUtil.formatHumanLongDate(_activity, EARLIER) + " at " + FormatUtil.formatHumanTime(_activity, EARLIER), _text(_open(_episode(99, "", EARLIER, true, false, true)), R.id.player_info_published_date));
        // A non-live episode from today reads Published: Today; other days show the long date.
        assertEquals("Published: Today", _text(_open(_episode(99, "", TODAY, false, false, true)), R.id.player_info_published_date));
        assertEquals("Published on " + FormatUtil.formatHumanLongDate(_activity, EARLIER), _text(_open(_episode(99, "", EARLIER, false, false, true)), R.id.player_info_published_date));
    }

    @Test
    public void hidesWhatTheEpisodeLacksAndKeepsItWhenTheReloadFails() throws InterruptedException {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);

        // Id 99 is unknown to the stub API, so the reload fails. An empty description and no
        // download permission hide those views and show the empty-description text instead.
        PlayerEpisodeInfoDialog dialog = _open(_episode(99, "", EARLIER, false, false, false));
        assertEquals(View.GONE, _visibility(dialog, R.id.player_info_episode_download));
        assertEquals(View.GONE, _visibility(dialog, R.id.player_info_episode_description));
        assertEquals(View.VISIBLE, _visibility(dialog, R.id.player_info_episode_description_empty));

        await(() -> !errors.isEmpty());
        // After the failure the given episode is still shown and the dialog stays open.
        assertEquals("Given title", _text(dialog, R.id.player_info_episode_title));
        assertTrue(dialog.isShowing());
    }
}
