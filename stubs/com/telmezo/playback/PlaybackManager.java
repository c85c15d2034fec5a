// Stand-in for the maker's playback library: plays a queue of episodes with Android's MediaPlayer.
package com.telmezo.playback;

import android.media.MediaPlayer;
import android.util.Log;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.events.PlaybackSessionStateChangeEvent.State;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PlaybackManager {
    private final EventBus _bus;
    private final MediaPlayer _player = new MediaPlayer();
    private List<Episode> _queue = Collections.emptyList();
    private int _index;
    private boolean _loaded;
    private boolean _playing;

    @Inject
    public PlaybackManager(EventBus bus) {
        _bus = bus;
        _player.setOnPreparedListener(player -> {
            _loaded = true;
            play();
        });
        _player.setOnCompletionListener(player -> {
            if (canMoveNext()) moveNext();
            else stop();
        });
    }

    public void play(List<Episode> queue) {
        _queue = queue;
        _load(0);
    }

    public void play() {
        if (!_loaded) return;

        _player.start();
        _playing = true;
        _publish(State.PLAYING);
    }

    public void pause() {
        if (!_playing) return;

        _player.pause();
        _playing = false;
        _publish(State.PAUSED);
    }

    public void stop() {
        _player.reset();
        _loaded = _playing = false;
        _publish(State.STOPPED);
    }

    public void moveNext() {
        if (canMoveNext()) _load(_index + 1);
    }

    public void movePrev() {
        if (canMovePrev()) _load(_index - 1);
    }

    public boolean canMoveNext() {
        return _index + 1 < _queue.size();
    }

    public boolean canMovePrev() {
        return _index > 0;
    }

    public boolean isPlaying() {
        return _playing;
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public Episode getCurrentEpisode() {
        return _queue.isEmpty() ? null : _queue.get(_index);
    }

    public String getCurrentContentTitle() {
        Episode episode = getCurrentEpisode();
        return episode != null ? episode.getTitle() : null;
    }

    public String getCurrentContentSubtitle() {
        Episode episode = getCurrentEpisode();
        return episode != null ? episode.getDescription() : null;
    }

    public String getCurrentContentImageUrl() {
        Episode episode = getCurrentEpisode();
        return episode != null ? episode.getImageOriginalUrl() : null;
    }

    private void _load(int index) {
        _index = index;
        _loaded = _playing = false;
        _player.reset();

        try {
            _player.setDataSource(getCurrentEpisode().getAudioUrl());
            _player.prepareAsync();
        } catch (IOException e) {
            Log.w("PlaybackManager", e);
        }

        _publish(State.UPDATED);
    }

    private void _publish(State state) {
        _bus.publish(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE, new PlaybackSessionStateChangeEvent(state));
    }
}
