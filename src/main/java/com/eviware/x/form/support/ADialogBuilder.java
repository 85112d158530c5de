package com.eviware.x.form.support;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;

import java.awt.FlowLayout;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds a form dialog from an interface annotated with {@link AForm}: a field for each of its
 * constants annotated with {@link AField}, named by the constant's value. The form's name and
 * description are keys of the messages of the class that declares the interface.
 */
public class ADialogBuilder {

    public static XFormDialog buildDialog(Class<?> formClass) {
        AForm form = formClass.getAnnotation(AForm.class);
        MessageSupport messages = MessageSupport.getMessages(formClass.getDeclaringClass() != null ? formClass.getDeclaringClass() : formClass);
        XFormDialog dialog = new XFormDialog(messages.get(form.name()));
        for (Field field : formClass.getFields()) {
            AField annotation = field.getAnnotation(AField.class);
            if (annotation == null) {
                continue;
            }
            String name;
            try {
                name = String.valueOf(field.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            switch (annotation.type()) {
                case RADIOGROUP:
                    XFormRadioGroup group = new XFormRadioGroup(annotation.values());
                    dialog.addField(name, group.getComponent(), group);
                    break;
                case BOOLEAN:
                    JCheckBox box = new JCheckBox();
                    dialog.addField(name, box, new ComponentField(box));
                    break;
                default:
                    JTextField text = new JTextField(30);
                    JComponent component = text;
                    if (annotation.type() == AField.AFieldType.FILE) {
                        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                        JButton browse = new JButton("Browse...");
                        browse.addActionListener(e -> {
                            File file = UISupport.getFileDialogs().open(dialog, name, null, null, text.getText());
                            if (file != null) {
                                text.setText(file.getAbsolutePath());
                            }
                        });
                        panel.add(text);
                        panel.add(browse);
                        component = panel;
                    }
                    text.setToolTipText(messages.get(annotation.description()));
                    dialog.addField(name, component, new ComponentField(text));
            }
        }
        return dialog;
    }

    /**
     * A text field or check box as a form field; a check box's value is "true" or "false".
     */
    private static class ComponentField implements XFormField {
        private final JComponent component;

        ComponentField(JComponent component) {
            this.component = component;
        }

        @Override
        public String getValue() {
            return component instanceof JCheckBox ? Boolean.toString(((JCheckBox) component).isSelected()) : ((JTextField) component).getText();
        }

        @Override
        public void setValue(String value) {
            if (component instanceof JCheckBox) {
                ((JCheckBox) component).setSelected(Boolean.parseBoolean(value));
            } else {
                ((JTextField) component).setText(value == null ? "" : value);
            }
        }

        @Override
        public void addFormFieldListener(XFormFieldListener listener) {
        }
    }
}
