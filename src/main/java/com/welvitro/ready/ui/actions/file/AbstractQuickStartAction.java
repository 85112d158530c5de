package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.QuickStartDialog;
import com.welvitro.ready.ui.WizardDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A quick-create menu entry: asks how to start, then takes the user through the wizard of the
 * option chosen.
 */
public abstract class AbstractQuickStartAction extends AbstractAction {

    protected AbstractQuickStartAction(String caption, String iconPath) {
        super(caption);
        putValue(Action.SMALL_ICON, UISupport.createImageIcon(iconPath));
    }

    protected abstract void sendAnalytics();

    protected abstract QuickStartDialog getQuickStartDialog();

    public abstract WizardDialog getWizardDialog(String option);

    public void actionPerformed(ActionEvent e) {
        // Sent before the dialog opens, so it is sent even when the user cancels.
        sendAnalytics();
        QuickStartDialog dialog = getQuickStartDialog();
        // Only a dialog that is not yet displayable is packed, so one shown before keeps its
        // layout.
        if (!dialog.isDisplayable()) {
            dialog.pack();
        }
        UISupport.showDialog(dialog);
        // Read after showDialog returns; null means nothing was chosen, and no wizard opens.
        if (dialog.getSelectedOption() != null) {
            UISupport.showDialog(getWizardDialog(dialog.getSelectedOption()));
        }
    }
}
