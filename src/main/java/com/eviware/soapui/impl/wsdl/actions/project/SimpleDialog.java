package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog with a title, a description above its content and OK (and Cancel) buttons below
 * it. The content is built when the dialog is first shown; OK closes it only when handleOk agrees.
 */
public abstract class SimpleDialog extends JDialog {
    private final String description;
    private final boolean okAndCancel;
    private final JButton okButton = new JButton("OK");
    /**
     * Set once the content is built. The build runs only on the first show, not in the
     * constructor.
     */
    private boolean built;

    public SimpleDialog(String title, String description, String helpUrl) {
        this(title, description, helpUrl, true);
    }

    public SimpleDialog(String title, String description, String helpUrl, boolean okAndCancel) {
        super(UISupport.getMainFrame(), title, true);
        this.description = description;
        this.okAndCancel = okAndCancel;
        // Closing the window disposes it without calling handleCancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    protected abstract Component buildContent();

    /**
     * Called on OK; true closes the dialog.
     */
    protected abstract boolean handleOk();

    /**
     * Called on Cancel; true closes the dialog.
     */
    protected boolean handleCancel() {
        return true;
    }

    public void setOkButtonLabel(String label) {
        okButton.setText(label);
    }

    public void setOkButtonEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    /**
     * Called each time before the dialog is shown, once its content is built.
     */
    protected void beforeShow() {
    }

    @Override
    public void setVisible(boolean visible) {
        // Built on the first show, not in the constructor. buildContent can then use state that
        // subclasses set after super() returns.
        if (visible && !built) {
            build();
        }
        if (visible) {
            // beforeShow runs on every show, before the modal setVisible blocks until the dialog
            // is hidden.
            beforeShow();
        }
        super.setVisible(visible);
    }

    private void build() {
        // Set first, so the build can't run a second time for this dialog.
        built = true;
        JLabel descriptionLabel = new JLabel(description);
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // OK only hides the dialog, so it can be shown again with its content kept. Cancel
        // disposes of it.
        okButton.addActionListener(e -> {
            if (handleOk()) {
                setVisible(false);
            }
        });
        buttons.add(okButton);
        // Without Cancel, the dialog closes through OK or the window's close button.
        if (okAndCancel) {
            JButton cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(e -> {
                if (handleCancel()) {
                    dispose();
                }
            });
            buttons.add(cancelButton);
        }
        // Enter in the dialog triggers OK and so handleOk.
        getRootPane().setDefaultButton(okButton);
        getContentPane().add(descriptionLabel, BorderLayout.NORTH);
        getContentPane().add(buildContent(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The dialog is packed to its content before it is centred, so the centring uses the final
        // size.
        pack();
        UISupport.centerDialog(this);
    }
}
