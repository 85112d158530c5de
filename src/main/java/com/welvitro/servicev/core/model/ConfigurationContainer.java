package com.welvitro.servicev.core.model;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.servicev.event.IsHarLoggingUpdatedMessage;
import com.welvitro.servicev.event.UsePrettyPrintUpdatedMessage;

import net.engio.mbassy.listener.Handler;

/**
 * The HAR logging options of the HTTP virtual services: on or off as the program binds it, then as
 * the update messages set them.
 */
@Singleton
@ReadyApiEventHandler
public class ConfigurationContainer {
    /**
     * Volatile because the event handlers may write these fields on another thread while callers
     * read them.
     */
    private volatile boolean harLogEnabled;
    /**
     * Not bound at construction, so it stays false until a UsePrettyPrintUpdatedMessage arrives.
     */
    private volatile boolean usingPrettyPrint;

    @Inject
    public ConfigurationContainer(@Named("isHarLogEnabled") boolean harLogEnabled) {
        this.harLogEnabled = harLogEnabled;
    }

    public boolean isHarLogEnabled() {
        return harLogEnabled;
    }

    public boolean usingPrettyPrint() {
        return usingPrettyPrint;
    }

    @Handler
    public void handleIsHarLoggingUpdatedMessage(IsHarLoggingUpdatedMessage message) {
        harLogEnabled = message.isHarLogging();
    }

    @Handler
    public void handleUsePrettyPrintUpdatedMessage(UsePrettyPrintUpdatedMessage message) {
        usingPrettyPrint = message.usingPrettyPrint();
    }
}
