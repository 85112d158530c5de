package com.welvitro.ready.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.Navigator;
import com.eviware.x.dialogs.XDialogs;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.action.virt.AddNewSoapVirtAction;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockOperation;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResponse;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The navigator of the desktop program's virtualization module and the virts added to a project
 * and responses added to a project that it already shows.
 */
public class VirtNavigatorTest {

    /**
     * The main window and its injector are started once for every test in this class; both tests
     * use ReadyApiMainTest.dispatcher and ReadyApiMainTest.injector, which this start sets up.
     */
    @BeforeClass
    public static void start() throws Exception {
        ReadyApiMainTest.start();
    }

    @Test
    public void anEmptySoapVirtAddedToAnExpandedProjectIsShownAndSelectedInTheNavigator() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Shown");
        project.addNewMockService("First");
        // The project node is expanded on the event thread before the virt is added, so the new
        // virt lands in a subtree that is already open.
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID);
            Navigator navigator = ApplicationEnvironment.getNavigator();
            navigator.getMainTree().expandPath(navigator.getTreePath(project));
        });
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.injector.getInstance(AddNewSoapVirtAction.class).createEmptyProjectVirt(project, "Second"));
        Navigator navigator = ApplicationEnvironment.getNavigator();
        // Polls up to 50 times at 100 ms, so about 5 s. The empty invokeAndWait lets events the
        // action queued run before the selection is checked again.
        for (int i = 0; i < 50 && navigator.getSelectedItem() != project.getMockServiceByName("Second"); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertEquals(project.getMockServiceByName("Second"), navigator.getSelectedItem());
        int[] row = new int[1];
        // The tree is read on the event thread. The one-element array carries the row out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> row[0] = navigator.getMainTree().getRowForPath(navigator.getTreePath(project.getMockServiceByName("Second"))));
        // a row of the tree: the tree shows the new virt
        assertTrue(row[0] > 0);
    }

    @Test
    public void aJdbcVirtResponseClonedFromItsMenuIsShownUnderItsOperationAtOnce() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Folks");
        JdbcMockOperation operation = VirtDetailsTest.peopleQuery(project, "JdbcStaff");
        JdbcMockResponse pair = operation.addNewMockResponse("pair");
        XDialogs dialogs = UISupport.getDialogs();
        // Every prompt answers with the value it offers, so Clone keeps its proposed name "Copy of
        // pair".
        UISupport.setDialogs(new RecordingDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                return value;
            }
        });
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        Navigator navigator = ApplicationEnvironment.getNavigator();
        // The old dialogs come back in the finally block, even when expanding or clicking throws.
        try {
            SwingUtilities.invokeAndWait(() -> navigator.getMainTree().expandPath(navigator.getTreePath(operation)));
            JPopupMenu menu = NavigatorContextMenuTest.contextMenu(pair);
            SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(menu, "Clone").doClick());
        } finally {
            UISupport.setDialogs(dialogs);
        }
        // -1 means "no row yet", which is what getRowForPath gives for a path that is not shown;
        // polling stops at the first real row or after about 5 s.
        int[] row = {-1};
        for (int i = 0; i < 50 && row[0] < 0; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> row[0] = navigator.getMainTree().getRowForPath(
                    navigator.getTreePath(operation.getMockResponseByName("Copy of pair"))));
        }
        assertTrue("no row for \"Copy of pair\" under " + operation.getName() + " in the navigator", row[0] > 0);
    }
}
