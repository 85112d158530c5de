package com.eviware.soapui.loadui;

import com.eviware.soapui.config.LoadUiTestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.load.LoadTestModelItem;

import java.beans.PropertyChangeEvent;

/**
 * A load test of a project, kept in the project's file with its settings. The changes of the
 * properties of its request reach the load test's listeners.
 */
public class LoadUITestPro extends AbstractWsdlModelItem<LoadUiTestConfig> implements LoadTestModelItem {
    public static final String ICON_NAME = "/load_test.png";

    public LoadUITestPro(LoadUiTestConfig config, WsdlProject project) {
        super(config, project, ICON_NAME);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Sends each change on under the same property name, with its old and new value.
        notifyPropertyChanged(event.getPropertyName(), event.getOldValue(), event.getNewValue());
    }
}
