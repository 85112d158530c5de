package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * A Swing action that performs a program action on its target model item.
 */
public class SwingActionDelegate extends AbstractAction {
    private final AbstractSoapUIAction<ModelItem> action;
    private final ModelItem target;
    private final Object param;

    @SuppressWarnings("unchecked")
    public SwingActionDelegate(SoapUIActionMapping mapping, AbstractSoapUIAction<?> action, ModelItem target) {
        super(mapping.getName());
        // Unchecked cast: the action is performed with the target as given, and no type check
        // happens here.
        this.action = (AbstractSoapUIAction<ModelItem>) action;
        this.target = target;
        this.param = mapping.getParam();
        putValue(Action.SHORT_DESCRIPTION, mapping.getDescription());
        putAccelerator(this, mapping);
        // An empty icon path means no icon; the path must not be null.
        if (!mapping.getIconPath().isEmpty()) {
            putValue(Action.SMALL_ICON, UISupport.createImageIcon(mapping.getIconPath()));
        }
        // The enabled state is taken once here, and later changes of the action's state are not
        // followed. A null target always disables.
        setEnabled(target != null && action.isEnabled());
    }

    /**
     * Gives the action the key stroke of the mapping, if it has one, as its accelerator.
     */
    static void putAccelerator(Action action, SoapUIActionMapping mapping) {
        if (!mapping.getKeyStroke().isEmpty()) {
            // "menu" becomes "meta" on a Mac and "ctrl" elsewhere, e.g. "menu S" gives "ctrl S".
            // An unparseable stroke yields a null accelerator.
            action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
                    mapping.getKeyStroke().replace("menu", UISupport.isMac() ? "meta" : "ctrl")));
        }
    }

    public AbstractSoapUIAction<ModelItem> getAction() {
        return action;
    }

    public void actionPerformed(ActionEvent e) {
        action.perform(target, param);
    }
}
