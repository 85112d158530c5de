package com.welvitro.ready.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ui.Navigator;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.action.virt.AddNewSoapVirtAction;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The navigator of the desktop program's virtualization module and the virts added to a project
 * that it already shows.
 */
public class VirtNavigatorTest {

    @BeforeClass
    public static void start() throws Exception {
        ReadyApiMainTest.start();
    }

    @Test
    public void anEmptySoapVirtAddedToAnExpandedProjectIsShownAndSelectedInTheNavigator() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Shown");
        project.addNewMockService("First");
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID);
            Navigator navigator = ApplicationEnvironment.getNavigator();
            navigator.getMainTree().expandPath(navigator.getTreePath(project));
        });
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.injector.getInstance(AddNewSoapVirtAction.class).createEmptyProjectVirt(project, "Second"));
        Navigator navigator = ApplicationEnvironment.getNavigator();
        for (int i = 0; i < 50 && navigator.getSelectedItem() != project.getMockServiceByName("Second"); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertEquals(project.getMockServiceByName("Second"), navigator.getSelectedItem());
        int[] row = new int[1];
        SwingUtilities.invokeAndWait(() -> row[0] = navigator.getMainTree().getRowForPath(navigator.getTreePath(project.getMockServiceByName("Second"))));
        // a row of the tree: the tree shows the new virt
        assertTrue(row[0] > 0);
    }
}
