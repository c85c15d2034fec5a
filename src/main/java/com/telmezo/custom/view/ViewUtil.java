/*
 * Colors the links in a text view with the app's primary color, falling back to the bundled
 * primary color resource when app data has not loaded and app is null.
 */
package com.telmezo.custom.view;

import android.app.Activity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_44462.R;

public class ViewUtil {
    public static void applyLinksColor(Activity activity, UserApplication app, TextView textView) {
        textView.setLinkTextColor(app != null ? app.getPrimaryColor() : ContextCompat.getColor(activity, R.color.primary));
    }
}
