package com.eviware.soapui.model.load;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;

import java.beans.PropertyChangeListener;

/**
 * A load test of a project, made from one of its requests, whose property changes it follows.
 */
public interface LoadTestModelItem extends ModelItem, PropertyChangeListener {
    /**
     * The setting that holds the id of the request that the load test is made from.
     */
    String SOURCE_ID = "soapUIObjectSourceId";

    /**
     * The settings hold SOURCE_ID, the id of the request the load test was made from.
     */
    Settings getSettings();
}
