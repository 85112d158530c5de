package com.eviware.x.form;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.types.StringToStringMap;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A modal form of named fields, text fields and lists of choices, with OK and Cancel.
 */
public class XFormDialog {
    private final String title;
    /**
     * Insertion order is the order fields are shown in and the order show(values) sets them in.
     */
    private final Map<String, JComponent> fields = new LinkedHashMap<>();
    /**
     * Only fields added through addField appear here; fields from addTextField and addComboBox are
     * neither set nor returned by show(values), and are not validated.
     */
    private final Map<String, XFormField> formFields = new LinkedHashMap<>();
    private String description;
    private ImageIcon icon;
    private ActionList actions;
    private int returnValue;

    public XFormDialog(String title) {
        this.title = title;
    }

    public XFormDialog addTextField(String name) {
        fields.put(name, new JTextField(24));
        return this;
    }

    public XFormDialog addComboBox(String name, Object[] values) {
        fields.put(name, new JComboBox<>(values));
        return this;
    }

    public void addField(String name, JComponent component, XFormField field) {
        fields.put(name, component);
        formFields.put(name, field);
    }

    public XFormField getFormField(String name) {
        return formFields.get(name);
    }

    /**
     * A text shown above the fields, with its icon, and actions shown as buttons below them.
     */
    void setDescription(String description, ImageIcon icon, ActionList actions) {
        this.description = description;
        this.icon = icon;
        this.actions = actions;
    }

    /**
     * Shows the form with the values given (set in the order of the fields, so a field that fills
     * the choices of the next one does so first); the values of the fields when it closes.
     */
    public StringToStringMap show(StringToStringMap values) {
        for (String name : formFields.keySet()) {
            // Fields missing from values keep their current value.
            if (values.containsKey(name)) {
                formFields.get(name).setValue(values.get(name));
            }
        }
        returnValue = show() ? 1 : 0;
        StringToStringMap result = new StringToStringMap();
        // Read after Cancel as well; getReturnValue tells whether OK closed the form.
        formFields.forEach((name, field) -> result.put(name, field.getValue()));
        return result;
    }

    /**
     * 1 when the form was last closed with OK, else 0.
     */
    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }

    public void setValue(String name, Object value) {
        // An unknown name does nothing; a ComboBoxField's component is a JComboBox, so its
        // listeners hear the change through the action event.
        JComponent field = fields.get(name);
        if (field instanceof JTextField) {
            ((JTextField) field).setText(value == null ? "" : value.toString());
        } else if (field instanceof JComboBox) {
            ((JComboBox<?>) field).setSelectedItem(value);
        } else if (formFields.containsKey(name)) {
            formFields.get(name).setValue(value == null ? null : value.toString());
        }
    }

    public void setBooleanValue(String name, boolean value) {
        // Stored as "true" or "false"; getBooleanValue reads it with Boolean.parseBoolean, so any
        // other text counts as false.
        setValue(name, Boolean.toString(value));
    }

    public String getValue(String name) {
        // A form field's own value takes precedence over its component's.
        if (formFields.containsKey(name)) {
            return formFields.get(name).getValue();
        }
        JComponent field = fields.get(name);
        if (field instanceof JTextField) {
            return ((JTextField) field).getText();
        }
        // An unknown name or another kind of component gives null.
        Object selected = field instanceof JComboBox ? ((JComboBox<?>) field).getSelectedItem() : null;
        return selected == null ? null : selected.toString();
    }

    /**
     * Shows the form; true when it was closed with OK.
     */
    public boolean getBooleanValue(String name) {
        return Boolean.parseBoolean(getValue(name));
    }

    /**
     * Shows the dialog until its fields are valid or it is cancelled; true on OK.
     */
    public boolean show() {
        // After an OK with invalid fields the dialog is shown again; Cancel or closing the window
        // ends the loop.
        while (showOnce()) {
            String error = null;
            for (XFormField field : formFields.values()) {
                // Every field is asked, but only the first message in field order is kept.
                error = error != null ? error : field.validate();
            }
            if (error == null) {
                return true;
            }
            UISupport.showErrorMessage(error);
        }
        return false;
    }

    private boolean showOnce() {
        // Rebuilt each round; the same field components are moved into the new panel, so their
        // values carry over.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0;
        // The description spans both columns, above the fields.
        if (description != null) {
            c.gridx = 0;
            c.gridwidth = 2;
            panel.add(new JLabel(description), c);
            c.gridwidth = 1;
            c.gridy++;
        }
        for (Map.Entry<String, JComponent> field : fields.entrySet()) {
            c.gridx = 0;
            panel.add(new JLabel(field.getKey()), c);
            c.gridx = 1;
            panel.add(field.getValue(), c);
            c.gridy++;
        }
        // One action button per row, in the right-hand column below the fields.
        for (int i = 0; actions != null && i < actions.getActionCount(); i++) {
            c.gridx = 1;
            panel.add(new JButton(actions.getActionAt(i)), c);
            c.gridy++;
        }
        // Anything other than OK, including closing the window, counts as cancel.
        return JOptionPane.showConfirmDialog(UISupport.getMainFrame(), panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE, icon) == JOptionPane.OK_OPTION;
    }
}
