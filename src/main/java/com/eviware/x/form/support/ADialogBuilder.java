package com.eviware.x.form.support;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.impl.swing.FileFormField;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Builds the dialog of an {@link AForm} interface: a field for each of its {@link AField}
 * constants, the inherited ones first, named by the constant's value. The form's name and the
 * fields' descriptions may be keys of the messages of the class that declares the interface.
 */
public class ADialogBuilder {

    /**
     * Titles the dialog with the form's name looked up in the messages, or with the interface's
     * simple name when it has no AForm.
     */
    public static XFormDialog buildDialog(Class<?> formClass) {
        AForm form = formClass.getAnnotation(AForm.class);
        // A form interface nested in a class takes that class's messages; a top-level one takes
        // its own.
        MessageSupport messages = MessageSupport.getMessages(formClass.getDeclaringClass() != null ? formClass.getDeclaringClass() : formClass);
        XFormDialog dialog = new XFormDialog(form == null ? formClass.getSimpleName() : messages.get(form.name()));
        addFields(dialog, formClass, messages);
        return dialog;
    }

    private static void addFields(XFormDialog dialog, Class<?> formClass, MessageSupport messages) {
        // Inherited interfaces are added first, depth first, so their fields come before the
        // interface's own.
        for (Class<?> superInterface : formClass.getInterfaces()) {
            addFields(dialog, superInterface, messages);
        }
        for (Field constant : formClass.getDeclaredFields()) {
            AField field = constant.getAnnotation(AField.class);
            if (field == null) {
                continue;
            }
            String name = field.name();
            String description = messages.get(field.description());
            try {
                // A String constant's value names the field, overriding the annotation's name;
                // other constants keep the annotation's name.
                name = constant.getType() == String.class ? (String) constant.get(null) : name;
            } catch (IllegalAccessException e) {
                // a constant that cannot be read goes by its annotation's name
            }
            // STRING, LABEL and LABEL_LINK all fall to the default text field, and a radio group
            // gets no tooltip.
            switch (field.type()) {
                case RADIOGROUP:
                    XFormRadioGroup group = new XFormRadioGroup(field.values());
                    dialog.addField(name, group.getComponent(), group);
                    break;
                case BOOLEAN:
                    JCheckBox checkBox = new JCheckBox();
                    checkBox.setToolTipText(description);
                    dialog.addField(name, checkBox, new ComponentField(checkBox));
                    break;
                case FILE:
                case FOLDER:
                    FileFormField fileField = new FileFormField(description, field.type() == AField.AFieldType.FOLDER);
                    dialog.addField(name, fileField.getComponent(), fileField);
                    break;
                default:
                    JTextField textField = new JTextField(30);
                    textField.setToolTipText(description);
                    dialog.addField(name, textField, new ComponentField(textField));
            }
        }
    }

    /**
     * A text field, or a check box whose value is "true" or "false".
     */
    private static class ComponentField implements XFormField {
        private final JComponent component;
        private final List<XFormFieldListener> listeners = new CopyOnWriteArrayList<>();

        ComponentField(JComponent component) {
            this.component = component;
            // Only buttons notify listeners; a text field wrapped here never fires valueChanged.
            if (component instanceof AbstractButton) {
                ((AbstractButton) component).addItemListener(e -> {
                    String value = getValue();
                    // A check box has two states, so the old value is the opposite of the new one.
                    String oldValue = String.valueOf(!Boolean.parseBoolean(value));
                    listeners.forEach(listener -> listener.valueChanged(this, value, oldValue));
                });
            }
        }

        @Override
        public String getValue() {
            // Any component that is not a button must be a text component, or this cast fails.
            return component instanceof AbstractButton ? String.valueOf(((AbstractButton) component).isSelected())
                    : ((JTextComponent) component).getText();
        }

        @Override
        public void setValue(String value) {
            if (component instanceof AbstractButton) {
                ((AbstractButton) component).setSelected(Boolean.parseBoolean(value));
            } else {
                ((JTextComponent) component).setText(value);
            }
        }

        @Override
        public void addFormFieldListener(XFormFieldListener listener) {
            listeners.add(listener);
        }

        @Override
        public void setEnabled(boolean enabled) {
            component.setEnabled(enabled);
        }
    }
}
