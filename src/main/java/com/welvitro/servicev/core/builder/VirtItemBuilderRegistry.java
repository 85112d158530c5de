package com.welvitro.servicev.core.builder;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.google.inject.Inject;
import com.welvitro.servicev.core.model.VirtItem;

import java.util.Set;

/**
 * The builders of virts, asked in turn for a mock service.
 */
public class VirtItemBuilderRegistry {
    private final Set<VirtItemBuilder> builders;

    @Inject
    public VirtItemBuilderRegistry(Set<VirtItemBuilder> builders) {
        this.builders = builders;
    }

    /**
     * The item of the first builder that can build the mock service, or null.
     */
    public VirtItem getVirtItemFor(SvpMockService mockService) {
        // The injected Set decides the order of asking, so when two builders accept the same
        // service the result depends on that order.
        for (VirtItemBuilder builder : builders) {
            if (builder.canBuild(mockService)) {
                return builder.build(mockService);
            }
        }
        // Null when no builder accepts the service; callers must check for it.
        return null;
    }
}
