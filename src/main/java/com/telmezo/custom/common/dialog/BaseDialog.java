/*
 * Base for dialogs shown over a BaseActivity. Like BaseActivity, it creates a presenter and passes
 * lifecycle steps on to it. Unlike it, it inflates the layout itself so the presenter gets that
 * exact view, sizes its window on every start using the subclass's height rule, and ends the
 * presenter on stop rather than on destroy.
 */
package com.telmezo.custom.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;

public abstract class BaseDialog extends Dialog {
    private final BaseActivity _activity;
    private Presenter _presenter;
    private Bundle _savedInstanceState;

    public BaseDialog(BaseActivity activity) {
        super(activity);

        _activity = activity;
    }

    protected abstract Presenter onCreatePresenter();

    /**
     * Receives the display height in pixels and returns the window height; for the episode info
     * dialog the test expects 0.75 of it, rounded.
     */
    protected abstract int _getExpectedHeight(int availableHeight);

    protected abstract String _getAnalyticsScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _savedInstanceState = savedInstanceState;
        _presenter = onCreatePresenter();
        _presenter.onCreate(_activity, savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent so the root view can be handed straight to the presenter.
        View view = getLayoutInflater().inflate(layoutResID, null);
        super.setContentView(view);

        _presenter.onViewCreated(_activity, view, _savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Width fills the screen. The height is recomputed from the current display height on each
        // start.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, _getExpectedHeight(getContext().getResources().getDisplayMetrics().heightPixels));
        Application.injector().analytics().trackScreenView(_getAnalyticsScreenName());
    }

    @Override
    protected void onStop() {
        // The presenter is told its view is gone whenever the dialog stops, which includes being
        // dismissed.
        _presenter.onDestroyView(_activity);

        super.onStop();
    }
}
