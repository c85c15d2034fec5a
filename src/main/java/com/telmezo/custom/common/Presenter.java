/*
 * Base presenter that screens and dialogs drive through create, view-created and destroy hooks. It
 * keeps the activity from onCreate so subclasses can reach that activity and its resources.
 */
package com.telmezo.custom.common;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.telmezo.custom.BaseActivity;

public class Presenter {
    private BaseActivity _activity;

    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        _activity = activity;
    }

    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
    }

    public void onDestroyView(BaseActivity activity) {
    }

    public BaseActivity getActivity() {
        return _activity;
    }

    public Resources getResources() {
        // Valid only after onCreate; before then _activity is null.
        return _activity.getResources();
    }
}
