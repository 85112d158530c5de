package com.welvitro.ready.db;

import com.google.inject.AbstractModule;

/**
 * The bindings of the dashboard's database that the desktop program's dashboard reads; a
 * command-line run reads none of them.
 */
public class DashboardDbModule extends AbstractModule {

    @Override
    protected void configure() {
    }
}
