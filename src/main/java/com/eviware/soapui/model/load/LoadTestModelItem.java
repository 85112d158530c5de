package com.eviware.soapui.model.load;

import com.eviware.soapui.config.LoadUiTestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A load test of a project, made from one of its requests: the id of that request is kept in the
 * load test's settings. The changes of the request's properties reach the load test's listeners.
 */
public class LoadTestModelItem extends AbstractWsdlModelItem<LoadUiTestConfig> implements PropertyChangeListener {
    public static final String ICON_NAME = "/load_test.png";
    public static final String SOURCE_ID = "soapUIObjectSourceId";

    public LoadTestModelItem(LoadUiTestConfig config, WsdlProject project) {
        super(config, project, ICON_NAME);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        notifyPropertyChanged(event.getPropertyName(), event.getOldValue(), event.getNewValue());
    }
}
