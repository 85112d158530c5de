package com.eviware.soapui.impl.wsdl.actions.project;

/**
 * The virtualization module's Save: saves the project of the selected item.
 */
public class SaveProjectServiceVAction extends SaveProjectProjectsAction {
}
