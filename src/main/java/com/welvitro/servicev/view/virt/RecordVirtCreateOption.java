package com.welvitro.servicev.view.virt;

import com.welvitro.servicev.view.virt.create.RecordPanelCreator;

/**
 * A virt of the traffic recorded through discovery.
 */
public class RecordVirtCreateOption extends VirtCreateOption {
    public static final String LABEL = "By recording traffic";

    public RecordVirtCreateOption(RecordPanelCreator recordPanelCreator) {
        // Proposes no name; LABEL doubles as the card key of the record panel.
        super(LABEL, recordPanelCreator.getPanel(), null);
    }
}
