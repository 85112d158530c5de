package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.ui.ApisNavigatorTree;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * The add-REST-request dialog starts on the first method, its search narrows the tree to the items
 * that match, and the method clicked in the narrowed tree is the one whose request is added to the
 * test case on OK.
 */
public class AddTestRequestDialogTest {

    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> rows(ApisNavigatorTree tree) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tree.getRowCount(); i++) {
            rows.add(((SoapUITreeNode) tree.getPathForRow(i).getLastPathComponent()).getModelItem().getName());
        }
        return rows;
    }

    @Test
    public void addsTheRequestOfTheMethodPickedInTheNarrowedTree() throws Exception {
        File folder = Files.createTempDirectory("add-test-request").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        WsdlProject project = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null).createProject("Shop");
        AbstractRestService service = project.addNewRestService("Store");
        RestMethod pens = service.addNewResource("pens", "/pens").addNewMethod("List pens", "GET");
        pens.addNewRequest("pens request");
        RestResource books = service.addNewResource("books", "/books");
        RestMethod addBook = books.addNewMethod("Add book", "POST");
        addBook.addNewRequest("book request");
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");

        AddRestTestRequestDialog dialog = new SwingAddTestRequestDialogFactory().createRestDialog(project);
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        ApisNavigatorTree tree = find(dialog, ApisNavigatorTree.class);
        try {
            assertSame(pens, dialog.getSelection());
            // a click below the rows keeps the method picked
            SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 2, tree.getHeight() - 2, 1, false)));
            assertEquals(rows(tree).toString(), pens, dialog.getSelection());

            SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class).setText("book"));
            Thread.sleep(900);
            SwingUtilities.invokeAndWait(() -> { });
            List<String> narrowed = rows(tree);
            assertFalse(narrowed.toString(), narrowed.contains("pens"));
            int addBookRow = narrowed.indexOf("Add book");
            SwingUtilities.invokeAndWait(() -> {
                Rectangle bounds = tree.getRowBounds(addBookRow);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        bounds.x + 2, bounds.y + 2, 1, false));
            });
            assertSame(addBook, dialog.getSelection());

            SwingUtilities.invokeAndWait(() -> {
                for (AbstractButton button : findAll(dialog)) {
                    if ("OK".equals(button.getText())) {
                        button.doClick();
                    }
                }
            });
            assertFalse(dialog.isVisible());
            RestMethod chosen = (RestMethod) dialog.getSelection();
            RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(
                    RestRequestStepFactory.createConfig(chosen.getRequestList().get(0), chosen.getName()));
            assertEquals(1, testCase.getTestStepCount());
            assertEquals("Add book", step.getName());
            assertEquals("POST", step.getTestRequest().getMethod().toString());
        } finally {
            EventBus.getEventBus().unregister(tree);
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }

    private static List<AbstractButton> findAll(Container container) {
        List<AbstractButton> buttons = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton) {
                buttons.add((AbstractButton) component);
            } else if (component instanceof Container) {
                buttons.addAll(findAll((Container) component));
            }
        }
        return buttons;
    }
}
