/*
 * Base for the app's activities: it creates the presenter the subclass supplies, passes the
 * create, view-created and destroy steps on to it, and records a screen view under the subclass's
 * name on every start.
 */
package com.telmezo.custom;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telmezo.custom.common.Presenter;

public abstract class BaseActivity extends AppCompatActivity {
    private Presenter _presenter;
    private Bundle _savedInstanceState;

    protected abstract Presenter onCreatePresenter();

    protected abstract String _getAnalyticsScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so that setContentView, which the subclass calls later, can hand the presenter the
        // same restore bundle.
        _savedInstanceState = savedInstanceState;
        _presenter = onCreatePresenter();
        _presenter.onCreate(this, savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The presenter's view hook runs only when a subclass calls this int overload. The view
        // passed is the content root, not the inflated layout.
        _presenter.onViewCreated(this, findViewById(android.R.id.content), _savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Fires on every start, so coming back from another screen counts as a new view.
        Application.injector().analytics().trackScreenView(_getAnalyticsScreenName());
    }

    @Override
    protected void onDestroy() {
        _presenter.onDestroyView(this);

        super.onDestroy();
    }
}
