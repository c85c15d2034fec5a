// Stand-in for the maker's data library.
package com.telmezo.data.rx;

import io.reactivex.functions.Consumer;

public abstract class DefaultConsumer<T> implements Consumer<T> {
    @Override
    public void accept(T item) {
        _accept(item);
    }

    protected abstract void _accept(T item);
}
