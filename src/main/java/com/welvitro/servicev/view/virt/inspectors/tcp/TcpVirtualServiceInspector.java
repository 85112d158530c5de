package com.welvitro.servicev.view.virt.inspectors.tcp;

import com.eviware.soapui.model.Releasable;
import com.welvitro.servicev.core.virt.tcp.LocalTcpVirtItem;
import groovy.swing.SwingBuilder;

import java.util.Collections;

/**
 * The extra details of a LocalTcpVirtItem in the details inspector.
 */
public class TcpVirtualServiceInspector {
    private final LocalTcpVirtItem virtItem;

    public TcpVirtualServiceInspector(LocalTcpVirtItem virtItem) {
        this.virtItem = virtItem;
    }

    /**
     * Adds the details to the builder's current container; nothing is left to release.
     */
    public Releasable build(SwingBuilder builder) {
        builder.invokeMethod("label", Collections.singletonMap("text", "Address: " + virtItem.getUrl()));
        return () -> {
        };
    }
}
