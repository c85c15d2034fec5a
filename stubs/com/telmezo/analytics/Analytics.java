// Stand-in for an analytics service (none is reachable): records and logs each screen view.
package com.telmezo.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Analytics {
    private final List<String> _screenViews = new ArrayList<>();

    @Inject
    public Analytics() {
    }

    public void trackScreenView(String screenName) {
        Log.i("Analytics", "screen view " + screenName);
        _screenViews.add(screenName);
    }

    public List<String> getScreenViews() {
        return _screenViews;
    }
}
