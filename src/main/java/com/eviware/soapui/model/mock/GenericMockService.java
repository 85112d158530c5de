package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.ready.virt.constraints.VirtConstraints;

import java.util.List;

/**
 * A mock (virtual) service of any protocol: its operations, its runner, its scripts and its
 * behaviour settings.
 */
public interface GenericMockService<MockOperationType extends MockOperation> extends ModelItem {

    WsdlProject getProject();

    List<MockOperationType> getMockOperationList();

    int getMockOperationCount();

    MockOperationType getMockOperationByName(String name);

    MockRunner getMockRunner();

    void setMockRunner(MockRunner mockRunner);

    boolean getAutoStart();

    void setAutoStart(boolean autoStart);

    VirtConstraints getConstraints();

    String getMockServiceType();

    boolean isResponsePropertyExpansion();

    String getHost();

    Settings getSettings();

    /**
     * Listeners told when the service's runner starts or stops and about each request it receives.
     */
    List<MockRunListener> getMockRunListeners();

    /**
     * The script's return value is handed back to the caller; any failure of the script propagates
     * as thrown.
     */
    Object runStartScript(WsdlMockRunContext runContext, MockRunner runner) throws Exception;

    /**
     * Like runStartScript, but run when the mock runner stops.
     */
    Object runStopScript(WsdlMockRunContext runContext, MockRunner runner) throws Exception;
}
