package com.eviware.soapui.impl.support.components;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The editor of a model item's message: its views as tabs, a toolbar and hints above them, and
 * its inspectors as tabs below.
 */
public class ModelItemXmlEditor<T extends ModelItem, T2 extends XmlDocument> extends JPanel implements XmlEditor<T2> {
    private final T2 document;
    private final T modelItem;
    private final JTabbedPane viewTabs = new JTabbedPane(JTabbedPane.LEFT);
    private final List<EditorView<?>> views = new ArrayList<>();
    private final JPanel hintPanel = new JPanel();
    protected final InspectorPanel inspectorPanel = new InspectorPanel();

    public ModelItemXmlEditor(T2 document, T modelItem) {
        super(new BorderLayout());
        this.document = document;
        this.modelItem = modelItem;
        hintPanel.setLayout(new BoxLayout(hintPanel, BoxLayout.Y_AXIS));
        JPanel north = new JPanel(new BorderLayout());
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        // Called from the constructor: an override runs before the subclass's own fields are set.
        for (Component element : getToolbarElements()) {
            toolbar.add(element);
        }
        north.add(toolbar, BorderLayout.NORTH);
        north.add(hintPanel, BorderLayout.SOUTH);
        add(north, BorderLayout.NORTH);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, viewTabs, inspectorPanel);
        // The views get 70% of any extra height, the inspectors 30%.
        split.setResizeWeight(0.7);
        add(split, BorderLayout.CENTER);
    }

    public T2 getDocument() {
        return document;
    }

    public T getModelItem() {
        return modelItem;
    }

    /**
     * The components of the toolbar above the views; none by default.
     */
    protected List<Component> getToolbarElements() {
        return new ArrayList<>();
    }

    public void addEditorView(EditorView<?> view) {
        views.add(view);
        // Views are listed in the order added; the tab title is also the key for selectView and
        // getView.
        viewTabs.addTab(view.getTitle(), view.getComponent());
    }

    /**
     * Shows the view with the title, where there is one.
     */
    public void selectView(String title) {
        int index = viewTabs.indexOfTab(title);
        if (index >= 0) {
            viewTabs.setSelectedIndex(index);
        }
    }

    /**
     * The view with the title, or null.
     */
    public EditorView<?> getView(String title) {
        for (EditorView<?> view : views) {
            // The first view with an equal title wins; every view must have a non-null title.
            if (view.getTitle().equals(title)) {
                return view;
            }
        }
        return null;
    }

    public void addInspector(String title, JComponent inspector) {
        inspector.setName(title);
        inspectorPanel.addTab(title, inspector);
    }

    /**
     * The inspector with the title, or null.
     */
    public JComponent getInspector(String title) {
        int index = inspectorPanel.indexOfTab(title);
        // Every tab added by addInspector holds a JComponent, so the cast holds for them.
        return index < 0 ? null : (JComponent) inspectorPanel.getComponentAt(index);
    }

    public void addHintComponent(JComponent component) {
        hintPanel.add(component);
    }

    @Override
    public void addTabsChangeListener(ChangeListener listener) {
        viewTabs.addChangeListener(listener);
    }

    @Override
    public void removeTabsChangeListener(ChangeListener listener) {
        viewTabs.removeChangeListener(listener);
    }

    /**
     * The inspectors of the editor, one tab each.
     */
    public static class InspectorPanel extends JTabbedPane {

        /**
         * Shows the tab of the inspector.
         */
        public void activate(Component inspector) {
            // Does nothing for a component that is not one of its tabs.
            int index = indexOfComponent(inspector);
            if (index >= 0) {
                setSelectedIndex(index);
            }
        }
    }

    /**
     * The document's text in a text area, written back to the document when it is editable and
     * shown again when the document changes from outside.
     */
    public static class TextView implements EditorView<ModelItemXmlEditor<?, ?>> {
        private final String title;
        private final JTextArea textArea = new JTextArea();
        private final JScrollPane component = new JScrollPane(textArea);
        /**
         * True while the text is set from the document, so the edit listener does not write it
         * back.
         */
        private boolean updating;

        public TextView(String title, XmlDocument document, boolean editable) {
            this.title = title;
            textArea.setEditable(editable);
            textArea.setText(document.getXml());
            // Changes may come from any thread; the area is always updated on the event thread.
            document.addDocumentListener(() -> SwingUtilities.invokeLater(() -> {
                // the text typed here comes back from the document: it stays as it is
                if (!textArea.getText().equals(document.getXml())) {
                    updating = true;
                    // setText fires a removal and then an insertion; without the flag the document
                    // would get an empty text and then the full one.
                    textArea.setText(document.getXml());
                    updating = false;
                }
            }));
            if (editable) {
                textArea.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        // Every kind of edit writes the whole text back to the document.
                        changedUpdate(e);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        changedUpdate(e);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        if (!updating) {
                            document.setXml(textArea.getText());
                        }
                    }
                });
            }
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public JComponent getComponent() {
            return component;
        }

        public JTextArea getTextArea() {
            return textArea;
        }
    }
}
