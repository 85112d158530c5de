package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

/**
 * The new project dialog: the ways of creating a project on the left, the chosen way's panel on
 * the right; OK creates the project the chosen way and closes the dialog when that worked.
 */
public class NewProjectDialog extends JDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(NewProjectDialog.class);

    private final List<ProjectCreatorView> views;
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cards = new JPanel(cardLayout);
    private final ButtonGroup choices = new ButtonGroup();
    private final JButton okButton = new JButton(messages.get("NewProjectDialog.OK"));
    private ProjectCreatorView selected;

    public NewProjectDialog(WorkspaceImpl workspace) {
        super(UISupport.getMainFrame(), messages.get("NewProjectDialog.Title"), true);
        // The order here is the order of the buttons, and the first view is the one selected when
        // the dialog opens.
        views = Arrays.asList(new EmptyProjectCreatorView(workspace), new DefaultProjectCreatorView(workspace, this::dispose),
                new RestUriProjectCreatorView(workspace), new DiscoveryProjectCreatorView(workspace));
        JPanel menu = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "8[]4"));
        for (ProjectCreatorView view : views) {
            JToggleButton choice = new JToggleButton(view.getLabel());
            choice.setName(view.getLabel());
            choice.addActionListener(e -> select(view));
            choices.add(choice);
            menu.add(choice);
            // Views are found by their label as the card name, so two views with the same label
            // would clash.
            cards.add(view.getPanel(), view.getLabel());
            // Only the selected view's state counts; a change in any other view sets OK from the
            // selected view again.
            view.addPropertyChangeListener(e -> okButton.setEnabled(selected != null && selected.isArmed()));
            // Run after the listener is added, so a state change while loading also updates OK.
            view.loadState();
        }
        okButton.setName("OK");
        okButton.addActionListener(e -> {
            // The click at the end of the constructor has already set selected before the user can
            // press OK.
            if (selected.createProject()) {
                // The view's state is stored only after a successful create.
                selected.storeState();
                dispose();
            }
        });
        JButton cancelButton = new JButton(messages.get("NewProjectDialog.Cancel"));
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        menu.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        getContentPane().add(menu, BorderLayout.WEST);
        getContentPane().add(cards, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        setPreferredSize(new Dimension(880, 560));
        pack();
        // Selects the first view through its button, which runs select and sets OK for that view.
        choices.getElements().nextElement().doClick();
    }

    private void select(ProjectCreatorView view) {
        selected = view;
        cardLayout.show(cards, view.getLabel());
        okButton.setEnabled(view.isArmed());
    }
}
