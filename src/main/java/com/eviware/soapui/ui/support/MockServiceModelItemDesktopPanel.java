package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The editor of a virtual service in the desktop, titled with its name.
 */
public class MockServiceModelItemDesktopPanel extends JPanel implements DesktopPanel {
    private final GenericMockService mockService;

    public MockServiceModelItemDesktopPanel(GenericMockService mockService) {
        super(new BorderLayout());
        this.mockService = mockService;
    }

    @Override
    public String getTitle() {
        // Read on each call, so the title follows a rename of the service.
        return mockService.getName();
    }

    @Override
    public ModelItem getModelItem() {
        return mockService;
    }

    @Override
    public JComponent getComponent() {
        // The panel itself is the component placed in the desktop.
        return this;
    }
}
