// Stand-in for the maker's data library: an Observer that logs errors.
package com.telmezo.data.rx;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DefaultObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(T item) {
        _onNext(item);
    }

    @Override
    public void onError(Throwable error) {
        Log.w("DefaultObserver", error);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void _onNext(T item);
}
