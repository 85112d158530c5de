package com.welvitro.servicev.view.virt.inspectors.jms;

import com.eviware.soapui.model.Releasable;
import com.welvitro.servicev.core.virt.custom.LocalJmsVirtItem;
import groovy.swing.SwingBuilder;

import java.util.Collections;

/**
 * The extra details of a LocalJmsVirtItem in the details inspector.
 */
public class JmsVirtDetailsExtraPanel {
    private final LocalJmsVirtItem virtItem;

    public JmsVirtDetailsExtraPanel(LocalJmsVirtItem virtItem) {
        this.virtItem = virtItem;
    }

    /**
     * Adds the details to the builder's current container; nothing is left to release.
     */
    public Releasable buildWith(SwingBuilder builder) {
        // The address is read once, when the details are built.
        builder.invokeMethod("label", Collections.singletonMap("text", "Address: " + virtItem.getUrl()));
        // The label holds no listener or resource, so releasing does nothing.
        return () -> {
        };
    }
}
