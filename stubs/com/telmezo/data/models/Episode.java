// Stand-in for the maker's data library: an episode as the API serves it.
package com.telmezo.data.models;

import java.util.Date;

public class Episode {
    private final int _episodeId;
    private final String _title;
    private final String _description;
    private final String _imageOriginalUrl;
    private final String _audioUrl;
    private final Date _publishedAtDate;
    private final boolean _live;
    private final boolean _nonStopLive;
    private final boolean _canDownload;

    public Episode(int episodeId, String title, String description, String imageOriginalUrl, String audioUrl, Date publishedAtDate, boolean live, boolean nonStopLive, boolean canDownload) {
        _episodeId = episodeId;
        _title = title;
        _description = description;
        _imageOriginalUrl = imageOriginalUrl;
        _audioUrl = audioUrl;
        _publishedAtDate = publishedAtDate;
        _live = live;
        _nonStopLive = nonStopLive;
        _canDownload = canDownload;
    }

    public int getEpisodeId() {
        return _episodeId;
    }

    public String getTitle() {
        return _title;
    }

    public String getDescription() {
        return _description;
    }

    public String getImageOriginalUrl() {
        return _imageOriginalUrl;
    }

    public String getAudioUrl() {
        return _audioUrl;
    }

    public Date getPublishedAtDate() {
        return _publishedAtDate;
    }

    public boolean isLive() {
        return _live;
    }

    public boolean isNonStopLive() {
        return _nonStopLive;
    }

    public boolean canDownload() {
        return _canDownload;
    }
}
