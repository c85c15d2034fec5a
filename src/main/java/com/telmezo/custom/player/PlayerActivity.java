/*
 * Player screen. It injects its dependencies, shows the current content title and refreshes it on
 * playback-session events, and opens an info dialog for the current episode. When started with an
 * int-array extra of episode ids, it loads each episode in order from the repository and gives the
 * complete list to PlaybackManager. It also opens the terms-update screen when the user has a
 * pending terms URL. All subscriptions share one CompositeDisposable, which is disposed on
 * destroy.
 */
package com.telmezo.custom.player;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.player.info.PlayerEpisodeInfoDialog;
import com.telmezo.custom.prod.app_44462.R;
import com.telmezo.custom.tos.AcceptTosUpdateActivity;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.playback.PlaybackManager;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public class PlayerActivity extends BaseActivity {
    /**
     * The extra holds an int[] of episode ids, in playback order.
     */
    public static final String EXTRA_EPISODE_IDS = "episode_ids";

    /**
     * Filled by inject(this) after super.onCreate, so these fields are still null while
     * onCreatePresenter runs.
     */
    @Inject EventBus _bus;
    @Inject EpisodeRepository _repository;
    @Inject PlaybackManager _playbackManager;
    @Inject UserManager _userManager;

    private TextView _title;
    private final CompositeDisposable _subscriptions = new CompositeDisposable();

    @Override
    protected Presenter onCreatePresenter() {
        return new Presenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before setContentView and the listeners below, because they use
        // the injected fields.
        Application.injector().inject(this);

        setContentView(R.layout.player_activity);

        _title = findViewById(R.id.player_title);
        // A tap does nothing when no episode is current.
        findViewById(R.id.player_info).setOnClickListener(view -> {
            Episode episode = _playbackManager.getCurrentEpisode();
            if (episode != null) new PlayerEpisodeInfoDialog(this, episode).show();
        });

        // Every session change refreshes the title; delivery is moved to the main thread because
        // it touches a view.
        _subscriptions.add(_bus.queue(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePlaybackSessionChange()));

        int[] ids = getIntent().getIntArrayExtra(EXTRA_EPISODE_IDS);
        // Without the extra the screen just shows whatever is already playing.
        if (ids != null) {
            // concatMap fetches the ids one after another and keeps their order, and toList waits
            // for all of them. So ids {1, 2} deliver [episode 1, episode 2], while one failed
            // fetch fails the whole list and nothing plays.
            _subscriptions.add(Observable.range(0, ids.length)
                .concatMap(index -> _repository.getEpisode(ids[index]))
                .toList()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleEpisodesLoad()));
        }

        User user = _userManager.getUser();
        // A non-null getAcceptLatestTosUrl opens AcceptTosUpdateActivity on top of the player;
        // that screen loads the URL.
        if (user != null && user.getAcceptLatestTosUrl() != null) {
            startActivity(new Intent(this, AcceptTosUpdateActivity.class));
        }

        // Set now for content that is already playing; later changes arrive through the
        // subscription above.
        _title.setText(_playbackManager.getCurrentContentTitle());
    }

    @Override
    protected void onDestroy() {
        // Disposed before super so that no callback touches the views after teardown.
        _subscriptions.dispose();

        super.onDestroy();
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/player";
    }

    private class HandleEpisodesLoad extends DefaultConsumer<List<Episode>> {
        @Override
        protected void _accept(List<Episode> episodes) {
            _playbackManager.play(episodes);
        }
    }

    private class HandlePlaybackSessionChange extends DefaultConsumer<PlaybackSessionStateChangeEvent> {
        @Override
        protected void _accept(PlaybackSessionStateChangeEvent event) {
            _title.setText(_playbackManager.getCurrentContentTitle());
        }
    }
}
