package com.welvitro.ready.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.ClassicModulePanel;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;
import com.welvitro.ready.apis.ApisModule;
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

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The keys of the desktop program's navigators after a click on a row, sent where the program's
 * focus handling puts the focus, and the menus of several rows selected.
 */
public class NavigatorKeysTest {
    private final XDialogs dialogs = UISupport.getDialogs();

    @BeforeClass
    public static void start() throws Exception {
        ReadyApiMainTest.start();
    }

    @After
    public void restoreDialogs() {
        UISupport.setDialogs(dialogs);
    }

    @Test
    public void afterAClickOnAnApiOrVirtRowShiftDeleteAsksToDeleteItAndTheArrowKeysMoveRowAfterRow() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Key strokes");
        WsdlInterface api = project.addNewWsdlInterface("Calculator");
        api.addNewOperation("add", "add");
        WsdlOperation sub = api.addNewOperation("sub", "sub");
        WsdlMockServicePro virt = project.addNewMockService("Quotes");
        RecordingDialogs asked = new RecordingDialogs();
        UISupport.setDialogs(asked);
        click(ApisModule.ID, api);
        // The API must still exist afterwards, because the arrow keys below have to reach its
        // operation sub.
        key(KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK, null);
        // Right opens Calculator's row, so the two Downs go first to add and then to sub.
        for (int code : new int[]{KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN}) {
            key(code, 0, null);
        }
        // An assertion that fails inside invokeAndWait reaches the test as an
        // InvocationTargetException, which still fails it.
        SwingUtilities.invokeAndWait(() -> assertEquals(sub, ApplicationEnvironment.getNavigator().getSelectedItem()));
        click(SvpModule.ID, virt);
        key(KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK, null);
        // There is one question for each Shift+Delete, and each question names the row that was
        // clicked before it.
        assertEquals(2, asked.messages.size());
        assertTrue(asked.messages.toString(), asked.messages.get(0).contains("Calculator") && asked.messages.get(1).contains("Quotes"));
    }

    @Test
    public void afterAModuleMenuWasOpenedAndClosedAndItsApiDeletedShiftDeleteDoesNotActOnTheDeletedApi() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Zoo");
        RestService birds = project.addNewRestService("Birds");
        RestService fish = project.addNewRestService("Fish");
        RecordingDialogs asked = RecordingDialogs.confirming();
        UISupport.setDialogs(asked);
        click(ApisModule.ID, birds);
        NavigatorContextMenuTest.openMenu("ApisModuleTopLevelRestApiActions", null);
        JPopupMenu birdsMenu = NavigatorContextMenuTest.contextMenu(birds);
        SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(birdsMenu, "Delete").doClick());
        click(ApisModule.ID, fish);
        // the key goes to Fish's panel, which has no Delete of its own
        Component[] fishPanel = new Component[1];
        SwingUtilities.invokeAndWait(() -> fishPanel[0] = ApplicationEnvironment.getDesktop().getDesktopPanels()[0].getComponent());
        key(KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK, fishPanel[0]);
        // Only the menu's question about Birds is recorded, because Shift+Delete on Fish's panel
        // asked nothing.
        assertEquals(List.of("Delete REST service [Birds] from the project?"), asked.messages);
        assertTrue(project.getInterfaceList().contains(fish));
    }

    @Test
    public void deployShiftDeleteAndRemoveOfTwoCtrlClickedVirtsAskOnceForBoth() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Harbour");
        RestMockService quay = project.addNewRestMockService("RestQuay");
        RestMockService lock = project.addNewRestMockService("RestLock");
        // Returning null cancels the deploy once the URL question has been recorded.
        RecordingDialogs asked = new RecordingDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                messages.add(question);
                return null;
            }
        };
        UISupport.setDialogs(asked);
        click(SvpModule.ID, quay, lock);
        JPopupMenu deployMenu = NavigatorContextMenuTest.contextMenu(lock);
        SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(deployMenu, "Deploy").doClick());
        // These dialogs do not confirm, so the remove question is recorded while both virts stay.
        key(KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK, null);
        assertEquals(2, project.getRestMockServiceCount());
        // From here the removal is confirmed, so both virts go.
        RecordingDialogs confirming = RecordingDialogs.confirming();
        UISupport.setDialogs(confirming);
        JPopupMenu removeMenu = NavigatorContextMenuTest.contextMenu(lock);
        SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(removeMenu, "Remove").doClick());
        String remove = "Are you sure you want to remove these [2] virtual services from your Project";
        assertEquals(List.of("URL of the virt server to deploy 2 virtual service(s) to", remove), asked.messages);
        assertEquals(List.of(remove), confirming.messages);
        assertEquals(0, project.getRestMockServiceCount());
        SwingUtilities.invokeAndWait(() -> {
            // With no virts left, deploy is disabled and the properties panel is empty.
            assertFalse(Registries.getActionRegistry().getAction(DeployVirtsToolbarAction.class).isEnabled());
            assertEquals(0, ((ClassicModulePanel) ReadyApiMainTest.dispatcher.getActiveModule().getGui().getComponent())
                    .getPropertiesPanel().getComponentCount());
        });
    }

    /**
     * Left-clicks the first item's row in the navigator of the module, and Ctrl+clicks the others'.
     */
    private static void click(String moduleId, ModelItem... items) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(moduleId);
            JTree tree = ApplicationEnvironment.getNavigator().getMainTree();
            for (int i = 0; i < items.length; i++) {
                // This expands the row's parents as well, so getPathBounds below returns the row's
                // bounds rather than null.
                tree.scrollPathToVisible(ApplicationEnvironment.getNavigator().getTreePath(items[i]));
                Rectangle bounds = tree.getPathBounds(ApplicationEnvironment.getNavigator().getTreePath(items[i]));
                // A full press, release and click sequence, so that listeners which act on either
                // the press or the click both see it.
                for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                    tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK | (i > 0 ? InputEvent.CTRL_DOWN_MASK : 0), bounds.x + 2, bounds.y + 2, 1, false,
                            MouseEvent.BUTTON1));
                }
            }
        });
    }

    /**
     * Presses the key on the component, or once the focus has settled, on the focus owner.
     */
    private static void key(int code, int modifiers, Component component) throws Exception {
        // Focus moves asynchronously after a click, so the pause lets it settle before the focus
        // owner is looked up.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> {
            Component target = component != null ? component : KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code,
                    KeyEvent.CHAR_UNDEFINED));
        });
    }
}
