/*
 * Singleton holding the API base URL, read once from string resources. Other URLs are built by
 * appending paths to it, so it needs a trailing slash.
 */
package com.telmezo.custom.config;

import android.content.Context;

import com.telmezo.custom.prod.app_44462.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CustomAppConfig {
    private final String _apiUrl;

    @Inject
    public CustomAppConfig(Context context) {
        _apiUrl = context.getString(R.string.api_url);
    }

    public String getApiUrl() {
        return _apiUrl;
    }
}
