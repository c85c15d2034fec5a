/*
 * App settings parsed from the API's JSON response.
 */
package com.telmezo.custom.models;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApplication {
    private final int _primaryColor;
    private final String _helpEmail;
    private final boolean _expired;

    public UserApplication(JSONObject json) throws JSONException {
        // primary_color is required and must be a string Color.parseColor accepts. A missing key
        // throws JSONException and a bad value throws IllegalArgumentException; either way
        // DataManager ends in FAILED.
        _primaryColor = Color.parseColor(json.getString("primary_color"));
        // An absent help_email yields null.
        _helpEmail = json.optString("help_email", null);
        // An absent expired key reads as false.
        _expired = json.optBoolean("expired");
    }

    public int getPrimaryColor() {
        return _primaryColor;
    }

    public String getHelpEmail() {
        return _helpEmail;
    }

    public boolean isExpired() {
        return _expired;
    }
}
