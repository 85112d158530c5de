/*
 * Starts and stops JMS virtual services. doStart checks the license and then startRoutes builds a
 * runner, notifies the virt, and sets up a consumer and producers for each mock operation. A
 * failing operation is collected instead of aborting the loop: if every operation fails, start
 * throws SvpException, and if only some fail, an error dialog lists their names. The thread's
 * context class loader is restored after set-up, and doStop releases the runner's connections
 * before stopping it.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.SoapUIExtensionClassLoader;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.Licensed;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.engine.impl.AbstractVirtEngine;
import com.welvitro.servicev.core.engine.impl.jms.JmsVirt;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;
import com.welvitro.servicev.event.jms.SvpOnJmsVirtStartMessage;
import com.welvitro.servicev.event.jms.SvpOnJmsVirtStopMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ReadyApiEventHandler
public class JmsVirtEngine extends AbstractVirtEngine<JmsVirt, JmsVirtRunner> {

    private static final Logger log = LoggerFactory.getLogger(JmsVirtEngine.class);
    /**
     * Taken from the core once and passed to each runner and each consumer set-up.
     */
    private final SoapUIExtensionClassLoader extensionClassLoader;


    @Inject
    public JmsVirtEngine(VirtEngineLicense virtEngineLicense, ReadyApiEventBus eventBus, SoapUICore core) {
        super(virtEngineLicense, eventBus);
        this.extensionClassLoader = core.getExtensionClassLoader();
    }

    @Override
    public JmsVirtRunner doStart(JmsVirt svpVirt, final boolean resetMock) throws SvpException {
        // The license is checked before any runner or consumer is created.
        checkServiceVLicense(svpVirt);
        return startRoutes(svpVirt);
    }

    /**
     * The start behind the licence check: the runner and the consumers and producers of the routes.
     */
    JmsVirtRunner startRoutes(JmsVirt svpVirt) throws SvpException {
        JmsVirtRunner runner = new JmsVirtRunner(svpVirt, eventBus, this, extensionClassLoader);

        final List<JmsMockOperation> mockOperationList = svpVirt.getGenericMockService().getMockOperationList();
        // The virt is given the runner before any consumer is set up.
        svpVirt.onStart(runner);

        // Saved so the finally block restores it, whatever the consumer set-up left as the
        // thread's context class loader.
        final ClassLoader threadContextClassloader = Thread.currentThread().getContextClassLoader();
        try {
            final List<JmsMockOperation> failedOperations = new ArrayList<>();

            for (JmsMockOperation operation : mockOperationList) {
                try {
                    runner.initializeConsumer(operation, svpVirt, extensionClassLoader);
                    runner.initializeProducers(operation);
                } catch (Exception e) {
                    failedOperations.add(operation);
                    log.warn("Could not initialize consumer for operation " + operation, e);
                }
            }

            // With 3 operations, 3 failures throw and 1 failure shows a dialog naming that
            // operation; an empty operation list also throws, since 0 equals 0.
            if (failedOperations.size() == mockOperationList.size()) {
                throw new SvpException("JMS virtual service could not be started");
            } else if (!failedOperations.isEmpty()) {
                List<String> names = failedOperations.stream()
                        .map(AbstractWsdlModelItem::getName)
                        .collect(Collectors.toList());

                UISupport.showErrorMessage("The following JMS routes could not be started:\n" +
                        String.join("\n", names));
            }
        } catch (NoClassDefFoundError e) {
            // A missing class during set-up shows a hint about the library path and is rethrown as
            // SvpException carrying the error.
            JmsVirtRunner.showSetCorrectHermesPath(e);
            throw new SvpException("Unable to initialize JMS Virtual Service Runner", e);
        } finally {
            Thread.currentThread().setContextClassLoader(threadContextClassloader);
        }

        return runner;
    }

    @Override
    public boolean canStart(Virt virt) {
        // Only a JmsVirt can start, and not when its mock service is Licensed with a license that
        // is not OK.
        return !(virt.getGenericMockService() instanceof Licensed && !((Licensed) virt.getGenericMockService()).isLicenseOk())
                && (virt instanceof JmsVirt);
    }

    @Override
    public void doStop(JmsVirtRunner runner) throws SvpException {
        // Connections are released before the runner is told it has stopped.
        runner.getConnections().release();
        runner.onStop();
    }

    @Override
    protected SvpOnVirtStartMessage<JmsVirtRunner> createVirtStartMessage(JmsVirtRunner runner) {
        return new SvpOnJmsVirtStartMessage(runner);
    }

    @Override
    protected SvpOnVirtStopMessage<JmsVirtRunner> createVirtStopMessage(JmsVirtRunner runner) {
        return new SvpOnJmsVirtStopMessage(runner);
    }

    @Override
    public void shutDown() {
        // do nothing
    }
}
