package com.welvitro.ready.util.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lazily built components of a panel, which can be built all at once.
 */
public class LazyInitializer {
    /**
     * Copy-on-write, so a component added while initializeAll() runs does not disturb the
     * iteration; that pass does not build it.
     */
    private final List<LazyInitializationComponent> components = new CopyOnWriteArrayList<>();

    public void add(LazyInitializationComponent component) {
        components.add(component);
    }

    public void initializeAll() {
        components.forEach(LazyInitializationComponent::get);
    }
}
