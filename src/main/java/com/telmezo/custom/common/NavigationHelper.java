/*
 * Static helpers that start work outside the current screen: a system download of an episode's
 * audio, and opening the player.
 */
package com.telmezo.custom.common;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.data.models.Episode;

public class NavigationHelper {
    public static void downloadEpisode(BaseActivity activity, CustomAppConfig config, Episode episode) {
        // The URL is the API base plus audio/<id>.wav, so episode 1 gives a path ending in
        // audio/1.wav, as the dialog test checks.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(config.getApiUrl() + "audio/" + episode.getEpisodeId() + ".wav"));
        request.setTitle(episode.getTitle());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public static void openPlayer(Context context) {
        // NEW_TASK lets a non-activity context start the player. SINGLE_TOP reuses a player
        // already on top instead of stacking another one.
        context.startActivity(new Intent(context, PlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
