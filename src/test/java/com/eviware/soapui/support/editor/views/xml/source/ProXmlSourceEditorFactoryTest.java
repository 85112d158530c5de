package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.EditorViewFactoryRegistry;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.google.inject.Guice;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.LicenseInitializerModule;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A request editor gets its "XML" view from the factory that the program's factory registry
 * reports: without a licence the plain source view, which edits the request's content and follows
 * it; from behind the licence check the view with the Get Data item.
 */
public class ProXmlSourceEditorFactoryTest {

    /**
     * The editor of a request's content, as the request editors hand themselves to their views; its
     * document tells its listener of each new text.
     */
    static class RequestEditor implements XmlEditor<XmlDocument> {
        final XmlDocument document;

        RequestEditor(WsdlRequest request) {
            document = new XmlDocument() {
                Runnable listener;

                public String getXml() {
                    return request.getRequestContent();
                }

                public void setXml(String xml) {
                    request.setRequestContent(xml);
                    if (listener != null) {
                        listener.run();
                    }
                }

                public void addDocumentListener(Runnable listener) {
                    this.listener = listener;
                }
            };
        }

        public XmlDocument getDocument() {
            return document;
        }

        public void addTabsChangeListener(ChangeListener listener) {
        }

        public void removeTabsChangeListener(ChangeListener listener) {
        }
    }

    @Test
    public void theRequestEditorsXmlViewComesFromTheFactoryAndEditsTheRequest() throws Exception {
        File folder = Files.createTempDirectory("xml-source").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        Guice.createInjector(new LicenseInitializerModule()).getInstance(LicenseManagerServiceFactory.class);
        WsdlRequest request = new WsdlProjectPro().addNewWsdlInterface("Calculator").addNewOperation("Add", "add").addNewRequest("Request 1");
        request.setRequestContent("<add><a>1</a></add>");
        RequestEditor editor = new RequestEditor(request);

        List<EditorView<?>> views = EditorViewFactoryRegistry.createRequestEditorViews(editor, request);
        assertEquals(1, views.size());
        XmlSourceEditorView<?> view = (XmlSourceEditorView<?>) views.get(0);
        assertEquals("XML", view.getTitle());
        assertFalse(view instanceof ProRequestXmlSourceEditorView);

        SwingUtilities.invokeAndWait(() -> {
            view.getComponent();
            assertEquals("<add><a>1</a></add>", view.getInputArea().getText());
            view.getInputArea().replaceRange("2", 8, 9);
        });
        assertEquals("<add><a>2</a></add>", request.getRequestContent());

        SwingUtilities.invokeAndWait(() -> editor.getDocument().setXml("<add><a>3</a></add>"));
        SwingUtilities.invokeAndWait(() -> assertEquals("<add><a>3</a></add>", view.getInputArea().getText()));

        // behind the licence check: the view with the Get Data item
        ProRequestXmlSourceEditorView proView = new ProRequestXmlSourceEditorView(editor, request);
        SwingUtilities.invokeAndWait(proView::getComponent);
        assertTrue(PropertyExpansionPopupListener.popupContainsMenu(proView.getInputArea().getPopupMenu(),
                PropertyExpansionPopupListener.GET_DATA_MENU_NAME));
        assertFalse(PropertyExpansionPopupListener.popupContainsMenu(view.getInputArea().getPopupMenu(),
                PropertyExpansionPopupListener.GET_DATA_MENU_NAME));
    }
}
