package com.welvitro.ready.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.SvpModule;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The actions of the desktop program's virtualization navigator on several virts selected at once.
 */
public class MultiVirtActionsTest {
    private final List<String> asked = new ArrayList<>();
    private boolean yes;

    @BeforeClass
    public static void start() throws Exception {
        ReadyApiMainTest.start();
    }

    @Test
    public void deployShiftDeleteAndRemoveOfTwoCtrlClickedVirtsAskOnceForBoth() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Harbour67");
        RestMockService quay = project.addNewRestMockService("RestQuay");
        RestMockService lock = project.addNewRestMockService("RestLock");
        UISupport.setDialogs(new RecordingDialogs() {
            public boolean confirm(String question, String title) {
                asked.add(question);
                return yes;
            }

            public String prompt(String question, String title, String value) {
                asked.add(question);
                return null;
            }
        });
        select(quay, lock);
        SwingUtilities.invokeAndWait(NavigatorContextMenuTest.menuItem(NavigatorContextMenuTest.contextMenu(lock), "Deploy")::doClick);
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> {
            Component tree = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            assertEquals(ApplicationEnvironment.getNavigator().getMainTree(), tree);
            tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK,
                    KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        });
        assertEquals(2, project.getRestMockServiceCount());
        yes = true;
        SwingUtilities.invokeAndWait(NavigatorContextMenuTest.menuItem(NavigatorContextMenuTest.contextMenu(lock), "Remove")::doClick);
        String remove = "Are you sure you want to remove these [2] virtual services from your Project";
        assertEquals(List.of("URL of the virt server to deploy 2 virtual service(s) to", remove, remove), asked);
        assertEquals(0, project.getRestMockServiceCount());
    }

    /**
     * Clicks the first item's row in the module's navigator and Ctrl+clicks the others'.
     */
    private static void select(ModelItem... items) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID);
            JTree tree = ApplicationEnvironment.getNavigator().getMainTree();
            for (int i = 0; i < items.length; i++) {
                TreePath path = ApplicationEnvironment.getNavigator().getTreePath(items[i]);
                tree.scrollPathToVisible(path);
                Rectangle bounds = tree.getPathBounds(path);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK | (i > 0 ? InputEvent.CTRL_DOWN_MASK : 0), bounds.x + 2, bounds.y + 2, 1, false,
                        MouseEvent.BUTTON1));
            }
            assertEquals(items.length, tree.getSelectionCount());
        });
    }
}
