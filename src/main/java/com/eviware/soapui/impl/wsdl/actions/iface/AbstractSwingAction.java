package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A Swing action on a target of the given type: its name, tooltip and icon.
 */
public abstract class AbstractSwingAction<T> extends AbstractAction {
    private T target;

    public AbstractSwingAction(String name, String description, String iconPath) {
        super(name);
        putValue(Action.SHORT_DESCRIPTION, description);
        putValue(Action.SMALL_ICON, UISupport.createImageIcon(iconPath));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passes this action's target along with the event.
        actionPerformed(e, target);
    }

    /**
     * Subclasses do the work on the given target.
     */
    public abstract void actionPerformed(ActionEvent e, T target);
}
