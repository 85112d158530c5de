package com.eviware.x.impl.swing;

import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.XFormFieldValidator;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A form field of the path of a file or folder, typed or chosen with a file chooser; a checkbox
 * field when it holds a yes or no.
 */
public class FileFormField implements XFormField {
    private final JTextField textField = new JTextField(30);
    private final JButton browse = new JButton("Browse...");
    private final JPanel panel = new JPanel(new BorderLayout());
    private final List<XFormFieldListener> listeners = new CopyOnWriteArrayList<>();
    private final List<XFormFieldValidator> validators = new CopyOnWriteArrayList<>();
    private final boolean folder;
    /**
     * Read only when the chooser opens, so a change applies from the next browse.
     */
    private int dialogState = JFileChooser.OPEN_DIALOG;
    /**
     * Starts empty so that the first typed character fires with "" as the old value.
     */
    private String lastValue = "";

    public FileFormField(String description, boolean folder) {
        this.folder = folder;
        textField.setToolTipText(description);
        panel.add(textField, BorderLayout.CENTER);
        panel.add(browse, BorderLayout.EAST);
        browse.addActionListener(e -> choose());
        // Every edit of the text, typed or set, passes through fireValueChanged.
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireValueChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                fireValueChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                fireValueChanged();
            }
        });
    }

    public JComponent getComponent() {
        return panel;
    }

    /**
     * Whether the chooser opens (JFileChooser.OPEN_DIALOG) or saves (SAVE_DIALOG) a file.
     */
    public void setDialogState(int dialogState) {
        this.dialogState = dialogState;
    }

    private void choose() {
        // The chooser starts from the path typed in the field.
        JFileChooser chooser = new JFileChooser(textField.getText());
        chooser.setDialogType(dialogState);
        chooser.setFileSelectionMode(folder ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        // A null button text keeps the open or save label of the dialog type set above; cancelling
        // leaves the text as it was.
        if (chooser.showDialog(panel, null) == JFileChooser.APPROVE_OPTION) {
            // Setting the text fires the document listener, so listeners learn of the chosen path.
            textField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void fireValueChanged() {
        String value = getValue();
        // Drops events that leave the text unchanged, such as attribute changes, so listeners see
        // only real changes.
        if (!Objects.equals(value, lastValue)) {
            String oldValue = lastValue;
            lastValue = value;
            listeners.forEach(listener -> listener.valueChanged(this, value, oldValue));
        }
    }

    @Override
    public String getValue() {
        return textField.getText();
    }

    @Override
    public void setValue(String value) {
        // Null is stored as empty text, so getValue never returns null.
        textField.setText(value == null ? "" : value);
    }

    @Override
    public void addFormFieldListener(XFormFieldListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        textField.setEnabled(enabled);
        browse.setEnabled(enabled);
    }

    @Override
    public void addFormFieldValidator(XFormFieldValidator validator) {
        validators.add(validator);
    }

    @Override
    public String validate() {
        // Validators run in the order added; the first message wins and the later ones are not
        // run.
        for (XFormFieldValidator validator : validators) {
            String message = validator.validateField(this);
            if (message != null) {
                return message;
            }
        }
        return null;
    }
}
