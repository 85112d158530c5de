package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.components.JUndoableTextField;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.ui.dialogs.AddPropertyPopupDialog;
import com.welvitro.servicev.ServiceVTestSupport;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Get Data on a step's text field inserts the expansions of the project, suite, case and step
 * properties picked in the wizard and of a property made from its popup; the step sends the
 * expanded values.
 */
public class GetDataWizardTest {
    private final List<String> paths = new ArrayList<>();
    private final HttpServer server = LoopbackServer.start(paths, LoopbackServer.PATH, null);

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void pickedAndNewPropertiesAreInsertedAsExpansionsThatTheStepSendsExpanded() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        project.setPropertyValue("port", String.valueOf(server.getAddress().getPort()));
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        testCase.getTestSuite().setPropertyValue("shop", "pens");
        testCase.setPropertyValue("colour", "blue");
        RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(
                project.addNewRestService("Stock").addNewResource("items", "/items").addNewMethod("get", "GET").addNewRequest("r"), "get"));
        step.setPropertyValue("size", "large");

        JTextField field = new JUndoableTextField(true);
        AbstractButton getData = find(PropertyExpansionUI.createPanelWithGetDataButton(field, step), AbstractButton.class).get(0);
        SwingUtilities.invokeAndWait(() -> field.setText("http://127.0.0.1:"));
        pick(getData, "port");
        pick(getData, "Suite", "shop");
        pick(getData, "Suite", "Case", "colour");
        pick(getData, "Suite", "Case", "get", "size");
        pick(getData, "Suite", "Case", null);
        assertEquals("http://127.0.0.1:${#Project#port}/${#TestSuite#shop}/${#TestCase#colour}/${get#size}/${#TestCase#fresh}",
                field.getText());

        step.getTestRequest().setEndpoint(field.getText());
        assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());
        assertEquals("[/pens/blue/large/made/items]", paths.toString());
    }

    @Test
    public void cancellingTheWizardShutsItsExecutorDown() throws Exception {
        JTextField field = new JUndoableTextField(true);
        AbstractButton getData = find(PropertyExpansionUI.createPanelWithGetDataButton(field, new WsdlProjectPro()), AbstractButton.class).get(0);
        Supplier<GetDataWizard> opened = ServiceVTestSupport.opening(GetDataWizard.class, null);
        SwingUtilities.invokeLater(getData::doClick);
        GetDataWizard wizard = opened.get();
        SwingUtilities.invokeAndWait(() -> button(wizard, "Cancel").doClick());
        SwingUtilities.invokeAndWait(() -> { });
        Field executor = GetDataWizard.class.getDeclaredField("executor");
        executor.setAccessible(true);
        assertTrue("the cancelled wizard's executor still runs", ((ExecutorService) executor.get(wizard)).isShutdown());
    }

    /**
     * Opens Get Data, picks the items of the path column by column, the last a property (or, for
     * null, makes "fresh" from the popup) and adds it after a "/".
     */
    private void pick(AbstractButton getData, String... path) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (!field(getData).getText().endsWith(":")) {
                field(getData).setText(field(getData).getText() + "/");
            }
            field(getData).setCaretPosition(field(getData).getText().length());
        });
        // the wizard selects the project's property on opening, which would undo picks made before
        Supplier<GetDataWizard> opened = ServiceVTestSupport.opening(GetDataWizard.class, null);
        SwingUtilities.invokeLater(getData::doClick);
        GetDataWizard wizard = opened.get();
        SwingUtilities.invokeAndWait(() -> {
            for (int column = 0; column < path.length - 1; column++) {
                find(wizard, PropertySelector.class).get(column).selectPropertyPathItem(path[column]);
            }
        });
        PropertySelector selector = find(wizard, PropertySelector.class).get(path.length - 1);
        String property = path[path.length - 1];
        if (property == null) {
            Supplier<AddPropertyPopupDialog> popupOpened = ServiceVTestSupport.opening(AddPropertyPopupDialog.class, null);
            SwingUtilities.invokeLater(() -> find(selector, JList.class).get(0).setSelectedValue("Add Property...", false));
            AddPropertyPopupDialog popup = popupOpened.get();
            SwingUtilities.invokeAndWait(() -> {
                List<JTextField> fields = find(popup, JTextField.class);
                fields.get(0).setText("fresh");
                fields.get(1).setText("made");
                button(popup, "Create").doClick();
            });
        } else {
            SwingUtilities.invokeAndWait(() -> selector.selectPropertyPathItem(property));
        }
        SwingUtilities.invokeAndWait(() -> button(wizard, "Add").doClick());
    }

    private static JTextField field(AbstractButton getData) {
        return find(getData.getParent().getParent(), JTextField.class).get(0);
    }

    private static AbstractButton button(Container container, String text) {
        for (AbstractButton button : find(container, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("No button " + text);
    }

    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }
}
