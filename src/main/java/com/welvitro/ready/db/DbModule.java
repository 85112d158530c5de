package com.welvitro.ready.db;

import com.google.inject.AbstractModule;

/**
 * The bindings of the test history database that the desktop program's screens read; a
 * command-line run reads none of them.
 */
public class DbModule extends AbstractModule {
    private final boolean commandLine;

    public DbModule(boolean commandLine) {
        this.commandLine = commandLine;
    }

    @Override
    protected void configure() {
    }
}
