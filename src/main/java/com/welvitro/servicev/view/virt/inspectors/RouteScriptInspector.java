package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The script that routes the messages of a route to its responses: the script that its SCRIPT
 * dispatch runs, which names the response.
 */
public class RouteScriptInspector extends JPanel implements SvpInspectorPanel {
    private final MockOperation mockOperation;
    private final GroovyEditorComponent editor;

    public RouteScriptInspector(MockOperation mockOperation, SvpModuleGui svpModuleGui) {
        super(new BorderLayout());
        this.mockOperation = mockOperation;
        // The operation must be an AbstractMockOperation, or construction fails with a
        // ClassCastException.
        AbstractMockOperation<?, ?, ?> operation = (AbstractMockOperation<?, ?, ?>) mockOperation;
        AbstractGroovyEditorModel model = new AbstractGroovyEditorModel(mockOperation, "Dispatch") {
            // The editor reads and writes the operation's own script, so edits take effect on the
            // operation directly.
            public String getScript() {
                return operation.getScript();
            }

            public void setScript(String script) {
                operation.setScript(script);
            }

            public Action getRunAction() {
                return null;
            }
        };
        // Declares the types of the variables the dispatch script sees, for the editor's
        // completion.
        model.setKeywordType("mockRequest", "com.eviware.soapui.model.mock.MockRequest");
        model.setKeywordType("mockResult", "com.eviware.soapui.model.mock.MockResult");
        // mockOperation is typed by the operation's runtime class, not by the interface.
        model.setKeywordType("mockOperation", operation.getClass().getName());
        editor = new GroovyEditorComponent(model, "/soapui/scripts.html#dispatch");
        add(new JLabel("Route script of " + mockOperation.getName()), BorderLayout.NORTH);
        add(editor, BorderLayout.CENTER);
    }

    @Override
    public ModelItem getModelItem() {
        return mockOperation;
    }

    @Override
    public void release() {
        // Frees the Groovy editor along with the panel.
        editor.release();
    }
}
