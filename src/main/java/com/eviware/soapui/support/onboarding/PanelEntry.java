package com.eviware.soapui.support.onboarding;

import java.awt.Component;

/**
 * A panel, or the component that opens one.
 */
public class PanelEntry extends Entry {

    public PanelEntry(Component panel, String panelId) {
        // The arguments come in the reverse order of Entry's: component first, then id.
        super(panelId, panel);
    }
}
