package com.welvitro.ready.core.module;

/**
 * One of the program's modules: its identity, its place in the menus and its GUI.
 */
public interface ReadyApiModule {

    String getId();

    String getName();

    String getDescription();

    int getMenuPosition();

    /**
     * Throws ModuleInitializationException when the module can't be set up; callers must handle
     * it.
     */
    void initialize() throws ModuleInitializationException;

    ModuleType getModuleType();

    boolean isEnabled();

    void displayActivationGui();

    ModuleGui getGui();

    void activate();

    void deactivate();
}
