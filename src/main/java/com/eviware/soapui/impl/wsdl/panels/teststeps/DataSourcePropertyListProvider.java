package com.eviware.soapui.impl.wsdl.panels.teststeps;

import javax.swing.JList;

/**
 * Shows the property list of a data source.
 */
public interface DataSourcePropertyListProvider {

    /**
     * The list that shows the data source's properties.
     */
    JList getPropertyList();
}
