package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog on a project under version control, with a button row: the action's button (if
 * any) and Cancel or Close.
 */
abstract class AbstractVcsDialog extends JDialog {
    protected final WsdlProjectPro project;
    protected final VcsIntegration integration;
    /**
     * Stays true until the action succeeds, so closing by Cancel, Close or the window leaves it
     * true.
     */
    private boolean cancelled = true;

    protected AbstractVcsDialog(String title, WsdlProjectPro project, VcsIntegration integration) {
        // Modal on the main frame: setVisible(true) blocks until the dialog closes.
        super(UISupport.getMainFrame(), title, true);
        this.project = project;
        this.integration = integration;
    }

    /**
     * Throws before any component is built when no integration is activated for the project.
     */
    protected static VcsIntegration integrationOf(WsdlProjectPro project, SimpleVcsIntegrationRegistry registry) {
        VcsIntegration integration = registry.getVcsIntegrationByProject(project);
        if (integration == null) {
            throw new VcsIntegrationException("Project " + project.getName() + " is not under version control");
        }
        return integration;
    }

    /**
     * Lays out the content with the buttons; okText null gives a dialog with a Close button only.
     */
    protected void build(JComponent content, String okText) {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (okText != null) {
            JButton ok = new JButton(okText);
            ok.addActionListener(e -> {
                if (onOk()) {
                    cancelled = false;
                    dispose();
                }
            });
            buttons.add(ok);
            // Enter runs the action button.
            getRootPane().setDefaultButton(ok);
        }
        JButton cancel = new JButton(okText == null ? "Close" : "Cancel");
        cancel.addActionListener(e -> dispose());
        buttons.add(cancel);
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window disposes the dialog like Cancel, so cancelled stays true.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    /**
     * Runs the dialog's action; false keeps the dialog open.
     */
    protected boolean onOk() {
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Opens the project again from its files after they changed on disk.
     */
    protected void reloadProject() {
        try {
            // Reload errors are shown, not thrown, so the dialog still closes.
            project.reload();
        } catch (SoapUIException e) {
            UISupport.showErrorMessage(e);
        }
    }

    /**
     * A list of changed files, all chosen at first; the diff of the one last chosen shows beside it.
     */
    protected static JList<VcsUpdate> createUpdateList(String name, Collection<VcsUpdate> updates, JTextArea diffArea) {
        JList<VcsUpdate> list = new JList<>(updates.toArray(new VcsUpdate[0]));
        list.setName(name);
        list.addListSelectionListener(e -> {
            // The lead index is -1 when nothing is chosen, so it is checked against both ends of
            // the model before it is read.
            VcsUpdate update = list.getModel().getSize() > list.getLeadSelectionIndex() && list.getLeadSelectionIndex() >= 0
                    ? list.getModel().getElementAt(list.getLeadSelectionIndex()) : null;
            diffArea.setText(update == null ? "" : update.getFileDiff());
            diffArea.setCaretPosition(0);
        });
        // Choosing all rows fires the listener, so the last row's diff shows. With no updates the
        // interval ends at -1 and nothing is chosen.
        list.setSelectionInterval(0, updates.size() - 1);
        return list;
    }

    protected static JTextArea createDiffArea() {
        JTextArea diffArea = new JTextArea(20, 60);
        diffArea.setName("diff");
        diffArea.setEditable(false);
        return diffArea;
    }

    protected static JScrollPane scroll(JComponent component, int width, int height) {
        JScrollPane scrollPane = new JScrollPane(component);
        scrollPane.setPreferredSize(new Dimension(width, height));
        return scrollPane;
    }
}
