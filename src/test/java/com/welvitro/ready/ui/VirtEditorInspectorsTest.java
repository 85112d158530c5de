package com.welvitro.ready.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.actions.mockservice.AddNewMockOperationAction;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;
import com.eviware.soapui.ready.virt.VirtAssertionResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.editor.inspectors.InspectorTabs;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.virt.inspectors.MessageRouteTransactionInspector;
import com.welvitro.servicev.view.editorinspectors.MockResponseDataSourceInspector;
import com.welvitro.servicev.view.virt.inspectors.http.HttpVirtResponseInspector;
import com.eviware.x.dialogs.XDialogs;

import java.awt.Component;
import java.awt.Container;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The inspectors of the virt editors of the desktop program's virtualization module.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class VirtEditorInspectorsTest {

    @BeforeClass
    public static void start() throws Exception {
        // The application is started once for the whole class, and every test works in its shared
        // workspace.
        ReadyApiMainTest.start();
    }

    @Test
    public void dataSourceInspectorOfTheResponseEditorSetsTheDataSourceOfTheResponse() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Data");
        RestMockService virt = project.addNewRestMockService("Users");
        virt.getDataSources().addVirtDataSource("Names", "Grid");
        virt.getDataSources().addVirtDataSource("Ages", "Grid");
        RestMockResponse response = virt.addNewMockAction("/users", RestRequestInterface.HttpMethod.GET).addNewMockResponse("Response 1");

        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        SvpModuleGui gui = (SvpModuleGui) ReadyApiMainTest.dispatcher.getActiveModule().getGui();
        EventBus.getEventBus().post(new ModelItemSelectionMessage(response, this));
        // Selecting the response does not necessarily switch the module's inspector before post
        // returns. Poll up to 100 times at 100 ms, about 10 s in all; if it never switches, the
        // cast below throws ClassCastException.
        for (int i = 0; i < 100 && !(gui.getInspector() instanceof HttpVirtResponseInspector); i++) {
            Thread.sleep(100);
        }
        InspectorTabs tabs = ((HttpVirtResponseInspector) gui.getInspector()).getInspectorTabs();
        MockResponseDataSourceInspector inspector = null;
        int tab = -1;
        // If several tabs match, the last one wins. If none matches, tab stays -1 and
        // getTitleAt(-1) throws.
        for (AbstractXmlInspector each : tabs.getInspectors()) {
            if (each instanceof MockResponseDataSourceInspector) {
                inspector = (MockResponseDataSourceInspector) each;
                tab = tabs.getInspectors().indexOf(each);
            }
        }
        // without a licence the tab asks for one
        assertEquals("DataSource", tabs.getTitleAt(tab));
        // Without a licence the tab only shows this label, but the inspector's own component still
        // holds the combo box used below.
        assertEquals("A licence is needed to use DataSource", find(tabs.getComponentAt(tab), JLabel.class).get(0).getText());

        // behind the check
        MockResponseDataSourceInspector dataSourceInspector = inspector;
        // One-element array because the lambda can only capture effectively final locals; it is
        // filled on the event thread.
        JComboBox<?>[] combo = new JComboBox<?>[1];
        SwingUtilities.invokeAndWait(() -> combo[0] = find(dataSourceInspector.getComponent(), JComboBox.class).get(0));
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < combo[0].getItemCount(); i++) {
            items.add(combo[0].getItemAt(i));
        }
        assertEquals("- None -", items.get(0));
        assertTrue(items.containsAll(virt.getDataSources().getVirtDataSourceNames()));
        // 3 is "- None -" plus the two data sources, Names and Ages.
        assertEquals(3, items.size());
        SwingUtilities.invokeAndWait(() -> combo[0].setSelectedItem("Ages"));
        assertEquals("Ages", response.getDataSourceName());
        assertEquals("Ages", combo[0].getSelectedItem());
        // Index 0 is "- None -", which clears the response's data source name to null.
        SwingUtilities.invokeAndWait(() -> combo[0].setSelectedIndex(0));
        assertNull(response.getDataSourceName());
        // The module GUI is shared by every test, so its inspector is reset here.
        SwingUtilities.invokeAndWait(gui::showEmptyInspector);
    }

    @Test
    public void assertionErrorsInspectorOfARequestInTheVirtsLogListsTheBrokenAssertion() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Checked");
        WsdlMockServicePro virt = project.addNewMockService("Checked");
        virt.addNewMockOperation("getUser").addNewMockResponse("Response 1").setResponseContent("<ok/>");
        ((GroovyScriptAssertion) virt.addAssertion(GroovyScriptAssertion.ID))
                .setScriptText("assert messageExchange.requestContent.contains('<id>1</id>')");
        // Search from 19600 for a free port, so the virt does not clash with a port already in
        // use.
        virt.setPort(ReadyApiMainTest.injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19600));
        virt.setPath("/soap");
        LocalVirtItem item = ReadyApiMainTest.injector.getInstance(SoapUIVirtFactory.class).getLocalVirtItem(virt);
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        SvpModuleGui gui = (SvpModuleGui) ReadyApiMainTest.dispatcher.getActiveModule().getGui();
        JComponent[] editor = new JComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = ReadyApiMainTest.injector.getInstance(SvpViewFactory.class).createHttpLocalVirtDesktopPanel((LocalHttpVirtItem) item)
                    .getComponent();
            ReadyApiMainTest.button(editor[0], "Start").doClick();
        });
        try {
            int status = 0;
            // The virt started by clicking Start may not be listening yet. Only ConnectException
            // is retried, up to 50 times at 100 ms; status stays 0 until a response code arrives,
            // and any other IOException fails the test.
            for (int i = 0; i < 50 && status == 0; i++) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + virt.getPort() + "/soap").openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "text/xml");
                    // The id sent is 2, while the Groovy assertion requires <id>1</id>, so the
                    // logged request carries one failed assertion.
                    connection.getOutputStream().write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><getUser>"
                            + "<id>2</id></getUser></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
                    status = connection.getResponseCode();
                } catch (ConnectException notYet) {
                    Thread.sleep(100);
                }
            }
            assertEquals(200, status);
            JTable log = find(editor[0], JTable.class).get(0);
            // The log may fill after the response is returned, so Refresh is clicked on the event
            // thread until a row appears or 50 tries pass.
            for (int i = 0; i < 50 && log.getRowCount() == 0; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.button(editor[0], "Refresh").doClick());
            }
            // selecting the logged request shows it in the module's inspector
            SwingUtilities.invokeAndWait(() -> log.setRowSelectionInterval(0, 0));
            InspectorTabs tabs = ((MessageRouteTransactionInspector) gui.getInspector()).getInspectorTabs();
            // The count in the title is the number of assertion results, here the single Groovy
            // assertion.
            assertEquals("Assertions (1)", tabs.getTitleAt(0));
            JList list = find(tabs.getComponentAt(0), JList.class).get(0);
            VirtAssertionResult result = (VirtAssertionResult) list.getModel().getElementAt(0);
            assertEquals(GroovyScriptAssertion.ID, result.getAssertionName());
            assertFalse(result.isPassed());
            // Asks the renderer directly for row 0, not selected and without focus, so the text
            // can be checked without painting the list.
            JLabel shown = (JLabel) list.getCellRenderer().getListCellRendererComponent(list, result, 0, false, false);
            assertTrue(shown.getText(), shown.getText().startsWith("Script Assertion - FAILED: "));
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                ReadyApiMainTest.button(editor[0], "Stop").doClick();
                gui.showEmptyInspector();
            });
        }
    }

    @Test
    public void editorOfAnEmptySoapVirtListsAnOperationAddedByNewOperation() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Ops");
        project.addNewWsdlInterface("UserBinding").addNewOperation("getUser", "getUser");
        WsdlMockServicePro virt = project.addNewMockService("Empty");
        LocalVirtItem item = ReadyApiMainTest.injector.getInstance(SoapUIVirtFactory.class).getLocalVirtItem(virt);
        JComponent[] editor = new JComponent[1];
        SwingUtilities.invokeAndWait(() -> editor[0] = ReadyApiMainTest.injector.getInstance(SvpViewFactory.class)
                .createHttpLocalVirtDesktopPanel((LocalHttpVirtItem) item).getComponent());
        JList operations = find(editor[0], JList.class).get(0);
        assertEquals(0, operations.getModel().getSize());
        XDialogs dialogs = UISupport.getDialogs();
        // RecordingDialogs answers every prompt with the first offered value, getUser, the only
        // operation of the interface. The previous dialogs are restored in finally so later tests
        // get them back.
        UISupport.setDialogs(new RecordingDialogs() {
            @Override
            public Object prompt(String question, String title, Object[] values, Object initialValue) {
                return values[0];
            }
        });
        try {
            new AddNewMockOperationAction().perform(virt, null);
        } finally {
            UISupport.setDialogs(dialogs);
        }
        assertEquals("getUser", operations.getModel().getElementAt(0));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
