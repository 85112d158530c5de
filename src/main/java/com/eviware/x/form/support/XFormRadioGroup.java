package com.eviware.x.form.support;

import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A field of a form whose value is one of its options, each a radio button.
 */
public class XFormRadioGroup implements XFormField {
    private final JPanel panel = new JPanel();
    private final ButtonGroup group = new ButtonGroup();
    /**
     * Insertion order follows the values, so buttons are shown and searched in the order given.
     */
    private final Map<String, JRadioButton> buttons = new LinkedHashMap<>();
    private final List<XFormFieldListener> listeners = new CopyOnWriteArrayList<>();

    public XFormRadioGroup(String[] values) {
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        for (String value : values) {
            JRadioButton button = new JRadioButton(value);
            // Fires on every click, even on the option already selected, with the option as new
            // value and null as old.
            button.addActionListener(e -> listeners.forEach(listener -> listener.valueChanged(this, value, null)));
            group.add(button);
            buttons.put(value, button);
            panel.add(button);
        }
    }

    public JPanel getComponent() {
        return panel;
    }

    /**
     * The button of the option, or null.
     */
    public Component getComponentFromGroup(String value) {
        return buttons.get(value);
    }

    @Override
    public String getValue() {
        // Null when no option is selected; the button group allows at most one.
        return buttons.entrySet().stream().filter(entry -> entry.getValue().isSelected()).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    @Override
    public void setValue(String value) {
        // Setting a value fires no action event, so listeners are not told of it.
        JRadioButton button = buttons.get(value);
        if (button != null) {
            button.setSelected(true);
        } else {
            // A null or unknown value leaves no option selected.
            group.clearSelection();
        }
    }

    @Override
    public void addFormFieldListener(XFormFieldListener listener) {
        listeners.add(listener);
    }
}
