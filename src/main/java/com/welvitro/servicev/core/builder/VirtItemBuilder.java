package com.welvitro.servicev.core.builder;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.welvitro.servicev.core.model.VirtItem;

/**
 * Makes the virt of the mock services of one kind.
 */
public interface VirtItemBuilder {

    /**
     * The registry calls build only after this has returned true.
     */
    boolean canBuild(SvpMockService mockService);

    VirtItem build(SvpMockService mockService);
}
