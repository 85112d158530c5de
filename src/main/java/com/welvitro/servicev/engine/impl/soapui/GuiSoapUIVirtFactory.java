package com.welvitro.servicev.engine.impl.soapui;

import com.google.inject.Inject;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.builder.VirtItemBuilderRegistry;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIHeadlessVirtFactory;
import com.welvitro.servicev.core.provider.RemoteVirtItemProvider;

import java.util.Set;

/**
 * The virt factory of the desktop program: the headless one, whose items the module screens show.
 */
public class GuiSoapUIVirtFactory extends SoapUIHeadlessVirtFactory {
    /**
     * Guice injects the registry, the set of remote item providers and the event bus; everything
     * else is the headless factory's behaviour.
     */
    @Inject
    public GuiSoapUIVirtFactory(VirtItemBuilderRegistry virtItemBuilderRegistry, Set<RemoteVirtItemProvider> virtItemProviders, ReadyApiEventBus eventBus) {
        super(virtItemBuilderRegistry, virtItemProviders, eventBus);
    }
}
