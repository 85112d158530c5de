package com.eviware.x.form;

import com.eviware.soapui.support.UISupport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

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
    private final Map<String, JComponent> fields = new LinkedHashMap<>();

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

    public void setValue(String name, Object value) {
        JComponent field = fields.get(name);
        if (field instanceof JTextField) {
            ((JTextField) field).setText(value == null ? "" : value.toString());
        } else if (field instanceof JComboBox) {
            ((JComboBox<?>) field).setSelectedItem(value);
        }
    }

    public Object getValue(String name) {
        JComponent field = fields.get(name);
        if (field instanceof JTextField) {
            return ((JTextField) field).getText();
        }
        return field instanceof JComboBox ? ((JComboBox<?>) field).getSelectedItem() : null;
    }

    /**
     * Shows the form; true when it was closed with OK.
     */
    public boolean show() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0;
        for (Map.Entry<String, JComponent> field : fields.entrySet()) {
            c.gridx = 0;
            panel.add(new JLabel(field.getKey()), c);
            c.gridx = 1;
            panel.add(field.getValue(), c);
            c.gridy++;
        }
        return JOptionPane.showConfirmDialog(UISupport.getMainFrame(), panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    }
}
