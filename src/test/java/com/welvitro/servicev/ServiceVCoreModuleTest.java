package com.welvitro.servicev;

import com.eviware.soapui.actions.support.LicensedAbstractSoapUIAction;
import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.ready.virt.VirtRunnerRegistry;
import com.eviware.soapui.ready.virt.VirtSummaryInfo;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.impl.swing.SwingDialogs;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;
import com.welvitro.servicev.core.virt.custom.LocalJmsVirtItem;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.core.virt.jdbc.LocalJdbcVirtItem;
import com.welvitro.servicev.core.virt.tcp.LocalTcpVirtItem;
import com.welvitro.servicev.runner.RapiVirtRunnerBase;
import com.welvitro.servicev.runner.VirtControlMessage;

import java.awt.Component;
import java.awt.Container;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * What ServiceVCoreModule binds beside the engines: the virt runner that starts local virts by
 * name, and the actions that add a JMS route or a TCP operation to a virt.
 */
public class ServiceVCoreModuleTest {
    private static final Injector injector = ServiceVTestSupport.injector(false, false);

    @Test
    public void virtRunnerStartsAndStopsALocalVirtByNameAndTheRegisteredOneNeedsALicence() throws Exception {
        RestMockService service = HttpVirtTest.restService(injector, "/api");
        RapiVirtRunnerBase runner = new RapiVirtRunnerBase(service.getProject());

        runner.run("rest");
        assertEquals(runner.getMessage(), VirtControlMessage.OK_CODE, runner.getExitCode());
        assertEquals(200, HttpVirtTest.request(service.getPort(), "GET", "/api/users", null).getResponseCode());
        // the module's informer tells of the project's virt and that it runs
        VirtSummaryInfo info = VirtRunnerRegistry.getInformerProvider().getLocalVirts(service.getProject()).get(0);
        assertEquals("rest", info.getName());
        assertTrue(info.isRunning());
        runner.stop("rest");
        try {
            HttpVirtTest.request(service.getPort(), "GET", "/api/users", null).getResponseCode();
            fail("the virt still answers");
        } catch (ConnectException expected) {
        }
        runner.run("missing");
        assertEquals(VirtControlMessage.VIRT_NOT_FOUND_CODE, runner.getExitCode());

        try {
            VirtRunnerRegistry.getRunnerFor(service.getProject()).run("rest");
            fail("started without a licence");
        } catch (InvalidLicenseException expected) {
        }
    }

    @Test
    public void virtItemOfEachKindIsBuiltAndTellsItsUrlWhenItsVirtStarts() throws Exception {
        SoapUIVirtFactory factory = injector.getInstance(SoapUIVirtFactory.class);
        WsdlProjectPro project = new WsdlProjectPro();
        assertTrue(factory.getLocalVirtItem(project.addNewMockService("soap")) instanceof LocalHttpVirtItem);
        assertTrue(factory.getLocalVirtItem(project.addNewCustomMockService("jms", "JMS")) instanceof LocalJmsVirtItem);
        LocalJdbcVirtItem jdbc = factory.getLocalVirtItem(project.addNewCustomMockService("jdbc", "JDBC"));
        assertEquals("localhost:" + jdbc.getMockService().getPort(), jdbc.getUrl());
        LocalTcpVirtItem tcp = factory.getLocalVirtItem(project.addNewCustomMockService("tcp", "TCP"));
        assertEquals("localhost:" + tcp.getMockService().getPort(), tcp.getUrl());

        RestMockService rest = HttpVirtTest.restService(injector, "/api");
        LocalHttpVirtItem restItem = factory.getLocalVirtItem(rest);
        List<Object> urls = new ArrayList<>();
        restItem.addPropertyChangeListener(event -> urls.add(event.getNewValue()));
        SvpEngine engine = injector.getInstance(SvpEngine.class);
        engine.stop(engine.start(restItem.getVirt()));
        assertEquals(List.of("http://localhost:" + rest.getPort() + "/api"), urls);
    }

    private static LicensedAbstractSoapUIAction<GenericMockService> actionFor(GenericMockService service) {
        for (VirtActionSoapUIAction<?> action : injector.getInstance(Key.get(new TypeLiteral<Set<VirtActionSoapUIAction>>() {
        }))) {
            if (action.canCreateActionFor(service)) {
                return (LicensedAbstractSoapUIAction<GenericMockService>) action;
            }
        }
        throw new AssertionError("no action for " + service);
    }

    private static void collect(Container container, List<Component> found) {
        for (Component component : container.getComponents()) {
            found.add(component);
            if (component instanceof Container) {
                collect((Container) component, found);
            }
        }
    }

    /**
     * Fills the text fields of the next dialog in their order and presses its OK button, once the
     * dialog has opened.
     */
    public static void answerNextDialog(String... texts) {
        UISupport.setDialogs(new SwingDialogs(null));
        Supplier<JDialog> opened = ServiceVTestSupport.opening(JDialog.class, null);
        new Thread(() -> {
            JDialog window = opened.get();
            SwingUtilities.invokeLater(() -> {
                List<Component> components = new ArrayList<>();
                collect(window, components);
                int i = 0;
                for (Component component : components) {
                    if (component instanceof JTextField && i < texts.length) {
                        ((JTextField) component).setText(texts[i++]);
                    }
                }
                for (Component component : components) {
                    if (component instanceof JButton
                            && UIManager.getString("OptionPane.okButtonText").equals(((JButton) component).getText())) {
                        ((JButton) component).doClick();
                    }
                }
            });
        }).start();
    }

    @Test
    public void addTcpOperationFromBehindTheLicenceCheck() {
        TcpVirtMockService service = (TcpVirtMockService) new WsdlProjectPro().addNewCustomMockService("tcp", "TCP");
        LicensedAbstractSoapUIAction<GenericMockService> action = actionFor(service);
        assertFalse(action.isEnabled());

        answerNextDialog("Greeting");
        action.perform(service, null);
        assertEquals(1, service.getMockOperationCount());
        assertEquals("Greeting", service.getMockOperationAt(0).getName());
    }

    @Test
    public void addJmsRouteFromBehindTheLicenceCheck() {
        JmsMockService service = (JmsMockService) new WsdlProjectPro().addNewCustomMockService("jms", "JMS");
        LicensedAbstractSoapUIAction<GenericMockService> action = actionFor(service);
        assertFalse(action.isEnabled());

        answerNextDialog("", "", "queue.requests", "queue.replies");
        action.perform(service, null);
        assertEquals(1, service.getMockOperationCount());
        assertEquals("queue.requests", service.getMockOperationAt(0).getOperationPropertyValue("ReceiveDestinationJndiName"));
        assertEquals("queue.replies", service.getMockOperationAt(0).getOperationPropertyValue("SendDestinationJndiName"));
    }
}
