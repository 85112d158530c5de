package com.eviware.x.form;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The fields of a form dialog, each by name.
 */
public class XForm {
    private final XFormDialog dialog;

    XForm(XFormDialog dialog) {
        this.dialog = dialog;
    }

    public XFormField addComboBox(String name, Object[] values, String description) {
        ComboBoxField field = new ComboBoxField(values);
        field.comboBox.setToolTipText(description);
        dialog.addField(name, field.comboBox, field);
        return field;
    }

    /**
     * Replaces the choices of a list field.
     */
    public void setOptions(String name, Object[] values) {
        ((ComboBoxField) getFormField(name)).setOptions(values);
    }

    public XFormField getFormField(String name) {
        return dialog.getFormField(name);
    }

    /**
     * The name must belong to a field added with addComboBox or addField; other names have no form
     * field.
     */
    public String getComponentValue(String name) {
        return getFormField(name).getValue();
    }

    /**
     * A list of choices; its listeners hear each change of the chosen value.
     */
    static class ComboBoxField implements XFormField {
        private final JComboBox<Object> comboBox;
        /**
         * Copy-on-write, so a listener added during a notification does not disturb the loop in
         * progress.
         */
        private final List<XFormFieldListener> listeners = new CopyOnWriteArrayList<>();
        private String lastValue;

        ComboBoxField(Object[] values) {
            comboBox = new JComboBox<>(values);
            // Starts from the initial selection, so the first event is reported only on a real
            // change.
            lastValue = getValue();
            comboBox.addActionListener(e -> fireValueChanged());
        }

        private void fireValueChanged() {
            String value = getValue();
            // Swing also fires when the same item is chosen again; comparing the text means
            // listeners hear each real change once.
            if (!Objects.equals(value, lastValue)) {
                String oldValue = lastValue;
                // Updated before notifying, so a listener that sets the value again triggers a new
                // event with the right old value.
                lastValue = value;
                listeners.forEach(listener -> listener.valueChanged(this, value, oldValue));
            }
        }

        void setOptions(Object[] values) {
            // A new DefaultComboBoxModel selects its first value, or nothing when the array is
            // empty; that counts as a change when it differs.
            comboBox.setModel(new DefaultComboBoxModel<>(values));
            fireValueChanged();
        }

        public String getValue() {
            Object selected = comboBox.getSelectedItem();
            return selected == null ? null : selected.toString();
        }

        public void setValue(String value) {
            // On a combo box that cannot be edited, a value that is not in the list is ignored and
            // the selection stays; the action event this fires is not reported twice, thanks to
            // lastValue.
            comboBox.setSelectedItem(value);
            fireValueChanged();
        }

        public void addFormFieldListener(XFormFieldListener listener) {
            listeners.add(listener);
        }
    }
}
