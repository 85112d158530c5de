package com.welvitro.ready.db;

import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.google.inject.AbstractModule;

/**
 * The bindings of the test history database that the desktop program's screens read; a
 * command-line run reads none of them. In the desktop program the runs provider is made at the
 * start, so each test case run from then on is kept.
 */
public class DbModule extends AbstractModule {
    private final boolean commandLine;

    public DbModule(boolean commandLine) {
        this.commandLine = commandLine;
    }

    @Override
    protected void configure() {
        if (!commandLine) {
            // Eager, so the provider is made when the injector is built, not on first use.
            // Command-line runs leave it unbound.
            bind(LatestRunsProvider.class).asEagerSingleton();
        }
    }
}
