package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The add service dialog of a project: the service creator view's panel; OK adds the service and
 * closes the dialog when that worked.
 */
public class AddServiceDialog extends JDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(AddServiceDialog.class);

    public AddServiceDialog(WsdlProject project) {
        super(UISupport.getMainFrame(), messages.get("AddServiceDialog.Title"), true);
        ServiceCreatorView view = new DefaultServiceCreatorView(project);
        JButton okButton = new JButton(messages.get("AddServiceDialog.OK"));
        okButton.setName("OK");
        getContentPane().add(view.getPanel(), BorderLayout.CENTER);
        // Set once here, then again after every property change of the view.
        okButton.setEnabled(view.isArmed());
        view.addPropertyChangeListener(e -> okButton.setEnabled(view.isArmed()));
        okButton.addActionListener(e -> {
            // When createService returns false the dialog stays open, so the user can correct the
            // input.
            if (view.createService()) {
                dispose();
            }
        });
        JButton cancelButton = new JButton(messages.get("AddServiceDialog.Cancel"));
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK, but only while OK is enabled.
        getRootPane().setDefaultButton(okButton);
        // pack uses this preferred size, so the dialog opens at 820 by 520.
        setPreferredSize(new Dimension(820, 520));
        pack();
    }
}
