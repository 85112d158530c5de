package com.eviware.soapui.support.components;

import com.eviware.soapui.support.types.StringToStringMap;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A form of labelled fields, one a row; each field is found again by its label. A form made with
 * column specs lays its panel out in those columns, and its subclasses place the components in
 * the cells of the rows that they append.
 */
public class SimpleForm {
    /**
     * Default width in character columns for text and password fields.
     */
    private static final int TEXT_FIELD_COLUMNS = 30;

    protected final JPanel panel;
    /**
     * Keyed by label, or by name for fields made with a name. A second field with the same key
     * replaces the first here, though both stay shown.
     */
    protected final Map<String, JComponent> components = new HashMap<>();
    protected final FormLayout layout;
    protected final CellConstraints cc = new CellConstraints();
    protected RowSpec rowSpec = new RowSpec("top:pref");
    protected int rowSpacing = 5;
    /**
     * Next free grid row. Every appended row takes one.
     */
    private int rows;
    private int textFieldColumns = TEXT_FIELD_COLUMNS;

    public SimpleForm() {
        // A null layout marks a grid bag form, which addSpace tests.
        layout = null;
        panel = new JPanel(new GridBagLayout());
    }

    public SimpleForm(String columnSpecs) {
        layout = new FormLayout(columnSpecs);
        panel = new JPanel(layout);
    }

    public JTextField appendTextField(String label, String tooltip) {
        return append(label, tooltip, new JTextField(textFieldColumns));
    }

    /**
     * A text field shown with the label and found again by the name.
     */
    public JTextField appendTextField(String label, String name, String tooltip, int columns) {
        JTextField textField = append(label, tooltip, new JTextField(columns));
        // The field is found again by the name, not the label. setName below also overrides the
        // label that append set as its name.
        components.remove(label);
        components.put(name, textField);
        textField.setName(name);
        return textField;
    }

    public void setDefaultTextFieldColumns(int columns) {
        // Only fields appended after this take the new width.
        textFieldColumns = columns;
    }

    public JButton appendButton(String label, String tooltip) {
        JButton button = new JButton(label);
        button.setToolTipText(tooltip);
        append(button);
        return button;
    }

    /**
     * Adds the component at the start of a row of its own.
     */
    public void addLeftComponent(JComponent component) {
        // Weight 0 and no fill keep the component at its preferred size, at the left, spanning
        // both columns.
        panel.add(component, new GridBagConstraints(0, rows++, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));
    }

    public javax.swing.JPasswordField appendPasswordField(String label, String tooltip) {
        return append(label, tooltip, new javax.swing.JPasswordField(textFieldColumns));
    }

    /**
     * Adds the component as a row of its own, over the width of the form.
     */
    public void append(JComponent component) {
        // Weight 1 with horizontal fill stretches the component over both columns.
        panel.add(component, new GridBagConstraints(0, rows++, 2, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0));
    }

    public void addComponent(JComponent component) {
        append(component);
    }

    public JComboBox appendComboBox(String label, Object[] values, String tooltip) {
        return append(label, tooltip, new JComboBox<Object>(values));
    }

    /**
     * The text of a text field, or the selected item of a combo box, as a string; null for an
     * unknown label or an empty selection.
     */
    public String getComponentValue(String label) {
        JComponent component = components.get(label);
        if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        }
        if (component instanceof JComboBox) {
            Object selected = ((JComboBox<?>) component).getSelectedItem();
            // This is the toString of the selected item, which may be any object.
            return selected == null ? null : selected.toString();
        }
        return null;
    }

    public JCheckBox appendCheckBox(String label, String text, boolean selected) {
        return append(label, null, new JCheckBox(text, selected));
    }

    public void appendSeparator() {
        panel.add(new JSeparator(), new GridBagConstraints(0, rows++, 2, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0));
    }

    public void addSpace(int size) {
        if (layout != null) {
            // With column specs the space is a new layout row of that many pixels, and rows does
            // not move.
            layout.appendRow(new RowSpec(size + "px"));
            return;
        }
        // A strut in the label column takes a row of its own.
        panel.add(Box.createVerticalStrut(size), constraints(0, 0));
        rows++;
    }

    /**
     * Puts the values into the fields of their labels; a check box takes "true" or "false".
     */
    public void setValues(StringToStringMap values) {
        for (Entry<String, String> value : values.entrySet()) {
            JComponent component = components.get(value.getKey());
            // Keys with no field, or with another kind of component, are skipped. A check box is
            // selected only for "true" in any case; any other text clears it.
            if (component instanceof JTextComponent) {
                ((JTextComponent) component).setText(value.getValue());
            } else if (component instanceof JCheckBox) {
                ((JCheckBox) component).setSelected(Boolean.parseBoolean(value.getValue()));
            } else if (component instanceof JComboBox) {
                ((JComboBox<?>) component).setSelectedItem(value.getValue());
            }
        }
    }

    /**
     * Puts the value of each field into the map, under its label.
     */
    public void getValues(StringToStringMap values) {
        for (Entry<String, JComponent> component : components.entrySet()) {
            // Check boxes give "true" or "false". Components other than text fields and combo
            // boxes put null.
            values.put(component.getKey(), component.getValue() instanceof JCheckBox
                    ? String.valueOf(((JCheckBox) component.getValue()).isSelected()) : getComponentValue(component.getKey()));
        }
    }

    public JPanel getPanel() {
        return panel;
    }

    public <C extends JComponent> C append(String label, C component) {
        return append(label, null, component);
    }

    /**
     * Registers the component under the label and puts the label in column 0 with no weight. The
     * component goes in column 1 and takes the spare width, both in the current row, and then the
     * form moves to the next row.
     */
    private <C extends JComponent> C append(String label, String tooltip, C component) {
        component.setName(label);
        component.setToolTipText(tooltip);
        components.put(label, component);
        panel.add(new JLabel(label), constraints(0, 0));
        panel.add(component, constraints(1, 1));
        rows++;
        return component;
    }

    private GridBagConstraints constraints(int column, double weight) {
        // One cell high, with 3 pixels above and below and 5 pixels at the sides.
        return new GridBagConstraints(column, rows, 1, 1, weight, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0);
    }
}
