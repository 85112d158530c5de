package com.welvitro.ready.core;

import com.google.inject.Module;

/**
 * A Guice module that the program finds on its class path and installs.
 */
public interface ScannableReadyApiModule extends Module {
}
