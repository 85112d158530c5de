package com.welvitro.ready.core.module;

/**
 * Called with the module that has just been activated.
 */
public interface ModuleActivationListener {

    void moduleActivated(ReadyApiModule module);
}
