package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProWsdlTestRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.ui.ReadyApiMain;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A SOAP request step opened in its editor through the program's panel builders: its request and
 * response editors get their "XML" view from the factory that the factory registry reports: without
 * a licence the plain source view, which edits the request's content (the response's view shows
 * each response, as RequestStepEditorsTest sees); from behind the licence check the view with the
 * Get Data item.
 */
public class ProXmlSourceEditorFactoryTest {

    @Test
    public void theRequestEditorsXmlViewComesFromTheFactoryAndEditsTheRequest() throws Exception {
        // The settings file goes in a fresh temporary folder, so settings this test writes never
        // reach the user's own file.
        File folder = Files.createTempDirectory("xml-source").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        // Dialogs are routed to RecordingDialogs, so no dialog waits on a person while the panel
        // is built.
        UISupport.setDialogs(new RecordingDialogs());
        ReadyApiPanelBuilderRegistry registry = ReadyApiMain.createInjector().getInstance(ReadyApiPanelBuilderRegistry.class);
        WsdlProjectPro project = new WsdlProjectPro();
        project.addNewWsdlInterface("Calculator").addNewOperation("Add", "add");
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(WsdlTestRequestStep.STEP_TYPE);
        config.setName("Add");
        RequestStepConfig request = RequestStepConfig.Factory.newInstance();
        request.setInterface("Calculator");
        request.setOperation("Add");
        request.addNewRequest().setRequest("<add><a>1</a></add>");
        config.addNewConfig().set(request);
        WsdlTestRequestStep step = (WsdlTestRequestStep) project.addNewTestSuite("Suite").addNewTestCase("Case").addTestStep(config);

        // One-element array as a holder, because the lambda run on the event thread cannot assign
        // a local variable.
        ProWsdlTestRequestDesktopPanel[] panel = new ProWsdlTestRequestDesktopPanel[1];
        // The panel is built on the event dispatch thread; the cast fails if the registry's
        // builder gives another panel type.
        SwingUtilities.invokeAndWait(() -> panel[0] = (ProWsdlTestRequestDesktopPanel) registry.getPanelBuilder(step).buildDesktopPanel(step));
        ModelItemXmlEditor<?, ?> requestEditor = panel[0].getRequestEditor();
        // The cast fails if the registry's factory gives a view that is not an
        // XmlSourceEditorView.
        XmlSourceEditorView<?> view = (XmlSourceEditorView<?>) requestEditor.getView("XML");
        assertFalse(view instanceof ProRequestXmlSourceEditorView);
        assertTrue(panel[0].getResponseEditor().getView("XML") instanceof XmlSourceEditorView);

        SwingUtilities.invokeAndWait(() -> {
            assertEquals("<add><a>1</a></add>", view.getInputArea().getText());
            // In "<add><a>1</a></add>" "<add>" takes offsets 0-4 and "<a>" 5-7, so 8..9 is the "1"
            // and the result is "<add><a>2</a></add>".
            view.getInputArea().replaceRange("2", 8, 9);
        });
        // Read after invokeAndWait has returned: the edit in the text area must already have
        // reached the request's content.
        assertEquals("<add><a>2</a></add>", step.getTestRequest().getRequestContent());

        // behind the licence check: the view with the Get Data item
        ProRequestXmlSourceEditorView proView = new ProRequestXmlSourceEditorView(requestEditor, step.getTestRequest());
        // getComponent is called on the event thread before the input area's popup menu is looked
        // at.
        SwingUtilities.invokeAndWait(proView::getComponent);
        assertTrue(PropertyExpansionPopupListener.popupContainsMenu(proView.getInputArea().getPopupMenu(),
                PropertyExpansionPopupListener.GET_DATA_MENU_NAME));
        // The view the factory gave, without a licence, must not carry the Get Data item.
        assertFalse(PropertyExpansionPopupListener.popupContainsMenu(view.getInputArea().getPopupMenu(),
                PropertyExpansionPopupListener.GET_DATA_MENU_NAME));
    }
}
