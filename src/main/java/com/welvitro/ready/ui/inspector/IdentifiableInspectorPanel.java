package com.welvitro.ready.ui.inspector;

/**
 * An inspector panel that can be selected and told apart by its id.
 */
public interface IdentifiableInspectorPanel {

    /**
     * Panels are told apart by this id alone.
     */
    String getId();
}
