package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchFactory;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.QueryMatchMockOperationDispatcher;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.util.ModelItemNames;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.welvitro.ready.license.action.StartTrialAction;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * How a virt operation chooses its response: its dispatch style, among SEQUENCE, SCRIPT and the
 * styles of the registered dispatcher factories, its default response, and the editor of the
 * chosen style: the queries of a query match, the script editor given for SCRIPT.
 */
public class VirtDispatchInspector extends JPanel implements SvpInspectorPanel {
    protected final MockOperation mockOperation;
    protected final VirtItem virtItem;
    private final JPanel editorPanel = new JPanel(new BorderLayout());
    private JComponent scriptEditor;

    public VirtDispatchInspector(MockOperation mockOperation, VirtItem virtItem, StartTrialAction startTrialAction) {
        super(new BorderLayout());
        this.mockOperation = mockOperation;
        this.virtItem = virtItem;
        // SEQUENCE and SCRIPT always come first, then each registered factory's display name in
        // registry order. The combo lists the styles in this order.
        List<String> styles = new ArrayList<>(List.of(MockOperationDispatcher.SEQUENCE, MockOperationDispatcher.SCRIPT));
        for (MockOperationDispatchFactory factory : new SoapUIFactoryRegistry().getFactories(MockOperationDispatchFactory.class)) {
            styles.add(factory.getDisplayName());
        }
        JComboBox<String> styleCombo = new JComboBox<>(styles.toArray(new String[0]));
        // The listener is added after this line, so selecting the stored style does not write it
        // back to the operation. A stored style that is not in the list leaves the combo on its
        // first entry.
        styleCombo.setSelectedItem(getOperation().getDispatchStyle());
        styleCombo.addActionListener(e -> {
            // The style is stored before showEditor runs, because showEditor reads the dispatcher
            // and the style from the operation.
            getOperation().setDispatchStyle((String) styleCombo.getSelectedItem());
            showEditor();
        });
        JComboBox<String> defaultResponseCombo = new JComboBox<>(getModelItemNames().getNames());
        // This selection comes before its listener is added, so the stored default response is not
        // written back.
        defaultResponseCombo.setSelectedItem(mockOperation.getDefaultResponse());
        defaultResponseCombo.addActionListener(e -> mockOperation.setDefaultResponse((String) defaultResponseCombo.getSelectedItem()));
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.add(new JLabel("Dispatch"));
        form.add(styleCombo);
        form.add(new JLabel("Default Response"));
        form.add(defaultResponseCombo);
        add(form, BorderLayout.NORTH);
        add(editorPanel, BorderLayout.CENTER);
        // This builds the editor for the stored style before the user changes anything.
        showEditor();
    }

    protected ModelItemNames getModelItemNames() {
        return new ModelItemNames(mockOperation.getMockResponses());
    }

    private AbstractMockOperation<?, ?, ?> getOperation() {
        // The operation must be an AbstractMockOperation, or this cast throws ClassCastException.
        // The constructor already calls it.
        return (AbstractMockOperation<?, ?, ?>) mockOperation;
    }

    /**
     * The editor of the script that the SCRIPT style runs.
     */
    public void setScriptEditor(JComponent scriptEditor) {
        this.scriptEditor = scriptEditor;
        // The editor shows up at once if SCRIPT is already the chosen style.
        showEditor();
    }

    private void showEditor() {
        // Clearing first keeps at most one editor in the panel.
        editorPanel.removeAll();
        MockOperationDispatcher dispatcher = getOperation().getDispatcher();
        // A query match dispatcher gets its own editor, whatever script editor has been set.
        if (dispatcher instanceof QueryMatchMockOperationDispatcher) {
            editorPanel.add(((QueryMatchMockOperationDispatcher) dispatcher).getEditorComponent());
        } else if (MockOperationDispatcher.SCRIPT.equals(getOperation().getDispatchStyle()) && scriptEditor != null) {
            editorPanel.add(scriptEditor);
        }
        // The panel may already be showing, so its layout and painting are redone after its
        // children change.
        editorPanel.revalidate();
        editorPanel.repaint();
    }

    @Override
    public ModelItem getModelItem() {
        return mockOperation;
    }

    @Override
    public void release() {
        // The script editor is released only when it is an inspector panel.
        if (scriptEditor instanceof SvpInspectorPanel) {
            ((SvpInspectorPanel) scriptEditor).release();
        }
    }
}
