package com.eviware.soapui.ready;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.ToggleViewItemMessage;

import net.engio.mbassy.listener.Handler;

/**
 * Shows or hides the test properties of a navigator when "Test Properties" is switched in the
 * View menu.
 */
public class TogglePropertiesTask {
    public static final String TEST_PROPERTIES = "Test Properties";
    private final Navigator navigator;
    private final Workspace workspace;

    public TogglePropertiesTask(Navigator navigator, Workspace workspace) {
        this.navigator = navigator;
        this.workspace = workspace;
    }

    @Handler
    public void handleToggleViewItemMessage(ToggleViewItemMessage message) {
        // Messages for other view items are ignored.
        if (TEST_PROPERTIES.equals(message.getName())) {
            navigator.setTestPropertiesVisible(message.isSelected());
            // The workspace is selected after every switch, whether the properties were shown or
            // hidden.
            navigator.selectWorkspace(workspace);
        }
    }
}
