package com.welvitro.ready.util.ui;

import java.awt.Component;

/**
 * A component that is built the first time it is asked for, and kept.
 */
public abstract class LazyInitializationComponent extends LazyInitialization<Component> {
}
