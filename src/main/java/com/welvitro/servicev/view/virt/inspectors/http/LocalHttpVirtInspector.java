package com.welvitro.servicev.view.virt.inspectors.http;

import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import groovy.swing.SwingBuilder;

import java.util.Collections;

/**
 * The extra details of a local HTTP virt in the details inspector: its address.
 */
public class LocalHttpVirtInspector {

    public static void buildWith(SwingBuilder builder, LocalHttpVirtItem virtItem) {
        // The label comes from the builder's dynamic "label" method. The address is read once,
        // when it is built.
        builder.invokeMethod("label", Collections.singletonMap("text", "Address: " + virtItem.getUrl()));
    }
}
