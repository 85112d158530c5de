package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Builds the desktop panels of projects.
 */
public interface SoapUIProViewFactory {

    DesktopPanel createProjectPanel(WsdlProjectPro project);

    DesktopPanel createClosedProjectTabPanel(WsdlProjectPro project);
}
