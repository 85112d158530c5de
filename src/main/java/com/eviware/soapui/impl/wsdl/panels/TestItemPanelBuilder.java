package com.eviware.soapui.impl.wsdl.panels;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.components.JPropertiesTable;

import javax.swing.JPanel;

/**
 * Panel builders of test suites, test cases and test steps, each opened in a desktop panel: their
 * overview is the item's name and description, titled for its kind.
 */
public class TestItemPanelBuilder<T extends ModelItem> extends EmptyPanelBuilder<T> {

    @Override
    public boolean hasDesktopPanel() {
        return true;
    }

    @Override
    public boolean hasOverviewPanel() {
        return true;
    }

    @Override
    public JPanel buildOverviewPanel(T modelItem) {
        // Anything that is neither a TestSuite nor a TestCase is titled as a step. For example, a
        // test case gets "TestCase Properties".
        String kind = modelItem instanceof TestSuite ? "TestSuite" : modelItem instanceof TestCase ? "TestCase" : "TestStep";
        JPropertiesTable<T> propertiesTable = new JPropertiesTable<>(kind + " Properties", modelItem);
        propertiesTable.addProperty("Name", "name", true);
        propertiesTable.addProperty("Description", "description", true);
        return propertiesTable;
    }
}
