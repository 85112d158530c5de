package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A toolbar action that shows, in a modal dialog, the component that it builds for its target.
 */
public abstract class AbstractModalDialogToolbarAction<T extends ModelItem> extends AbstractToolBarAction<T> {

    public AbstractModalDialogToolbarAction(String name, String description, Class<T> targetType) {
        super(name, description, targetType);
    }

    protected abstract Component buildComponent(T target);

    @Override
    public void perform(T target, Object param) {
        // A null target opens no dialog.
        if (target == null) {
            return;
        }
        // APPLICATION_MODAL blocks input to every window of the program, and setVisible(true)
        // returns only after Close disposes the dialog.
        JDialog dialog = new JDialog(UISupport.getMainFrame(), getName(), Dialog.ModalityType.APPLICATION_MODAL);
        dialog.getContentPane().add(buildComponent(target), BorderLayout.CENTER);
        JButton close = new JButton("Close");
        close.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel();
        buttons.add(close);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        // Packed before positioning, so the centring uses the final size.
        dialog.pack();
        dialog.setLocationRelativeTo(UISupport.getMainFrame());
        dialog.setVisible(true);
    }
}
