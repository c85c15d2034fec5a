// Stand-in for the maker's data library: fetches episodes from the API; paths in a record are relative to it.
package com.telmezo.data.repositories;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.Episode;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.reactivex.Observable;

public class EpisodeRepository {
    private final String _apiUrl;

    public EpisodeRepository(String apiUrl) {
        _apiUrl = apiUrl;
    }

    public Observable<Episode> getEpisode(int id) {
        return Observable.fromCallable(() -> {
            JSONObject json = ApiClient.get(_apiUrl + "episodes/" + id);

            return new Episode(
                id,
                json.getString("title"),
                json.optString("description"),
                _apiUrl + json.getString("image"),
                _apiUrl + json.getString("audio"),
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(json.getString("published_at")),
                json.optBoolean("live"),
                json.optBoolean("non_stop_live"),
                json.optBoolean("can_download")
            );
        });
    }
}
