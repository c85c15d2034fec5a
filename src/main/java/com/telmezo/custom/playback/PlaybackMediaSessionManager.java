/*
 * Holds the app's single media session, created and made active when it is first injected; other
 * code links to the session through its token.
 */
package com.telmezo.custom.playback;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PlaybackMediaSessionManager {
    private final MediaSessionCompat _session;

    @Inject
    public PlaybackMediaSessionManager(Context context) {
        _session = new MediaSessionCompat(context, "PlaybackMediaSessionManager");
        // Activated in the constructor, so the session is live as soon as anything injects this
        // manager.
        _session.setActive(true);
    }

    public MediaSessionCompat.Token getSessionToken() {
        return _session.getSessionToken();
    }
}
