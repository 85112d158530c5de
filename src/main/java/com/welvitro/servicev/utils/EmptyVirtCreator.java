package com.welvitro.servicev.utils;

import com.google.inject.Inject;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.servicev.event.NewEmptyVirtCommand;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import net.engio.mbassy.listener.Handler;

import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Adds the empty virts that are asked for: of the kind whose name prefix the new name starts with, else SOAP.
 */
@ReadyApiEventHandler
public class EmptyVirtCreator {
    private final Set<LocalVirtResourcesProvider> localVirtResourcesProviders;

    @Inject
    public EmptyVirtCreator(Set<LocalVirtResourcesProvider> localVirtResourcesProviders) {
        this.localVirtResourcesProviders = localVirtResourcesProviders;
    }

    @Handler
    public void handleNewEmptyVirt(NewEmptyVirtCommand command) {
        LocalVirtResourcesProvider chosen = null;
        for (LocalVirtResourcesProvider provider : localVirtResourcesProviders) {
            // A provider whose prefix starts the name replaces any earlier choice, so the last
            // such provider in iteration order wins; Empty SOAP is taken only while nothing has
            // been chosen yet.
            if (command.getVirtName().startsWith(provider.getNewVirtNamePrefix()) || (chosen == null && provider.getLabel().equals("Empty SOAP"))) {
                chosen = provider;
            }
        }
        if (chosen != null) {
            // The lambda needs this effectively final copy of chosen; creation then runs later on
            // the Swing event thread.
            LocalVirtResourcesProvider provider = chosen;
            SwingUtilities.invokeLater(() -> provider.getActionForAddingNewVirt().createEmptyProjectVirt(command.getProject(), command.getVirtName()));
        }
    }
}
