package com.welvitro.servicev.view.virt.inspectors.jdbc;

import com.eviware.soapui.model.Releasable;
import com.welvitro.servicev.core.virt.jdbc.LocalJdbcVirtItem;
import groovy.swing.SwingBuilder;

import java.util.Collections;

/**
 * The extra details of a LocalJdbcVirtItem in the details inspector.
 */
public class JdbcVirtDetailsExtraPanel {
    private final LocalJdbcVirtItem virtItem;

    public JdbcVirtDetailsExtraPanel(LocalJdbcVirtItem virtItem) {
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
