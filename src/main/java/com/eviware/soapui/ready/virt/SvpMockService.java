package com.eviware.soapui.ready.virt;

import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.ready.virt.datasource.VirtDataSources;

import java.beans.PropertyChangeListener;

/**
 * A mock service that the virtualization engines can run as a virtual service.
 */
public interface SvpMockService<MockOperationType extends com.eviware.soapui.model.mock.MockOperation>
        extends GenericMockService<MockOperationType> {

    VirtDataSources getDataSources();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * The analytics parameters that name the kind of this virtual service.
     */
    default String[] getCompleteAnalyticsStrings() {
        // getClass is the runtime class, so each implementation reports its own simple name;
        // renaming a class changes what analytics receive.
        return new String[]{"VirtType", getClass().getSimpleName()};
    }
}
