package com.welvitro.ready.ui;

import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A row of boxes of which one at most is selected: selecting one clears the others, and the
 * group's listeners hear the newly selected box as the "selectedValue" property.
 */
public class BoxSelectorGroup extends JPanel {
    public static final String SELECTED_VALUE_PROPERTY = "selectedValue";
    private final List<BoxSelector<?>> selectors;

    public BoxSelectorGroup(List<? extends BoxSelector<?>> selectors) {
        super(new FlowLayout(FlowLayout.CENTER, 30, 0));
        setOpaque(false);
        // Copied, so a later change to the caller's list doesn't change which boxes get cleared.
        this.selectors = new ArrayList<>(selectors);
        for (BoxSelector<?> selector : this.selectors) {
            add(selector);
            selector.addPropertyChangeListener(BoxSelector.SELECTED_PROPERTY, evt -> {
                // Only a change to true is acted on; clearing the others fires false, which is
                // ignored, so the listeners don't call each other in a loop.
                if (Boolean.TRUE.equals(evt.getNewValue())) {
                    for (BoxSelector<?> other : this.selectors) {
                        if (other != selector && other.isSelected()) {
                            other.setSelected(false);
                        }
                    }
                    // With null as the old value, this fires each time it is reached.
                    firePropertyChange(SELECTED_VALUE_PROPERTY, null, selector);
                }
            });
        }
    }

    public void addSelectedValueChangeListener(PropertyChangeListener listener) {
        addPropertyChangeListener(SELECTED_VALUE_PROPERTY, listener);
    }
}
