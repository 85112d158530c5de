package com.welvitro.ready.util.ui;

/**
 * A value that is made the first time it is asked for, and kept.
 */
public abstract class LazyInitialization<T> {
    private T value;
    private boolean initialized;

    protected abstract T initialize();

    public synchronized T get() {
        // A separate flag, not a null check, so that a null result also counts as made and
        // initialize() runs at most once.
        if (!initialized) {
            value = initialize();
            initialized = true;
        }
        return value;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }
}
