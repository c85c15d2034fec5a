/*
 * Builds a mailto intent for the app's help address, taken from the loaded app data.
 */
package com.telmezo.custom.support;

import android.content.Intent;
import android.net.Uri;

import com.telmezo.custom.data.DataManager;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;

@Singleton
public class CustomAppSupportManager {
    private final DataManager _dataManager;

    @Inject
    public CustomAppSupportManager(DataManager dataManager) {
        _dataManager = dataManager;
    }

    public Observable<Intent> createSupportEmailIntent() {
        // Built lazily on subscription. If DataManager has no app yet, getApplication() is null,
        // and the Observable emits that error instead of throwing at call time.
        return Observable.fromCallable(() -> new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", _dataManager.getApplication().getHelpEmail(), null)));
    }
}
