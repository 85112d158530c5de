package com.welvitro.ready.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.action.virt.DeployVirtsToolbarAction;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The actions of the desktop program's virtualization navigator on several virts selected at once.
 */
public class MultiVirtActionsTest {
    @BeforeClass
    public static void start() throws Exception {
        ReadyApiMainTest.start();
    }

    @Test
    public void deployShiftDeleteAndRemoveOfTwoCtrlClickedVirtsAskOnceForBoth() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Harbour");
        RestMockService quay = project.addNewRestMockService("RestQuay");
        RestMockService lock = project.addNewRestMockService("RestLock");
        RecordingDialogs dialogs = new RecordingDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                messages.add(question);
                return null;
            }
        };
        RecordingDialogs confirming = RecordingDialogs.confirming();
        XDialogs original = UISupport.getDialogs();
        try {
            UISupport.setDialogs(dialogs);
            select(quay, lock);
            SwingUtilities.invokeAndWait(NavigatorContextMenuTest.menuItem(NavigatorContextMenuTest.contextMenu(lock), "Deploy")::doClick);
            SwingUtilities.invokeAndWait(() -> {
                Component tree = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                assertEquals(ApplicationEnvironment.getNavigator().getMainTree(), tree);
                tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK,
                        KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            });
            assertEquals(2, project.getRestMockServiceCount());
            UISupport.setDialogs(confirming);
            SwingUtilities.invokeAndWait(NavigatorContextMenuTest.menuItem(NavigatorContextMenuTest.contextMenu(lock), "Remove")::doClick);
        } finally {
            UISupport.setDialogs(original);
        }
        String remove = "Are you sure you want to remove these [2] virtual services from your Project";
        assertEquals(List.of("URL of the virt server to deploy 2 virtual service(s) to", remove), dialogs.messages);
        assertEquals(List.of(remove), confirming.messages);
        assertEquals(0, project.getRestMockServiceCount());
        SwingUtilities.invokeAndWait(() -> assertFalse(Registries.getActionRegistry().getAction(DeployVirtsToolbarAction.class).isEnabled()));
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
