package com.welvitro.ready.ui;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.util.ReadyTools;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog that takes the user through its steps with Back, Next and Finish.
 */
public class WizardDialog extends JDialog {
    /**
     * Step i is shown under the card name String.valueOf(i); the third step's card is "2".
     */
    private final List<WizardStepPanel> steps;
    /**
     * One map for the whole dialog, handed to every step's enter and leave.
     */
    private final Map<String, Object> context = new HashMap<>();
    private final CardLayout cards = new CardLayout();
    private final JPanel stepsPanel = new JPanel(cards);
    private final JLabel stepTitle = new JLabel();
    private final JButton back = new JButton("Back");
    private final JButton next = new JButton("Next");
    private int current;

    public WizardDialog(String title, String header, Dimension size, List<WizardStepPanel> steps, String helpText, String helpUrl) {
        super(UISupport.getMainFrame(), title, true);
        this.steps = steps;
        for (int i = 0; i < steps.size(); i++) {
            stepsPanel.add(steps.get(i), String.valueOf(i));
        }
        JPanel north = new JPanel(new BorderLayout());
        north.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        north.add(new JLabel(header), BorderLayout.NORTH);
        north.add(stepTitle, BorderLayout.SOUTH);
        JButton help = new JButton(helpText);
        help.addActionListener(e -> ReadyTools.openURL(UISupport.modifyUrl(helpUrl, 0)));
        JButton cancel = new JButton("Cancel");
        // Cancel never calls leave, so the current step's values never reach the context.
        cancel.addActionListener(e -> dispose());
        // Back never calls leave either. Back is disabled on step 0, so current - 1 is never
        // negative.
        back.addActionListener(e -> show(current - 1));
        next.addActionListener(e -> {
            // Only a step's leave lets the user go on; on the last step, true closes the dialog.
            if (steps.get(current).leave(context)) {
                if (current == steps.size() - 1) {
                    dispose();
                } else {
                    show(current + 1);
                }
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(help);
        buttons.add(back);
        buttons.add(next);
        buttons.add(cancel);
        getContentPane().add(north, BorderLayout.NORTH);
        getContentPane().add(stepsPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(size);
        // Runs the first step's enter inside the constructor; an empty list of steps throws here.
        show(0);
    }

    /**
     * enter runs each time a step is shown, also when the user comes back to it with Back.
     */
    private void show(int step) {
        current = step;
        steps.get(step).enter(context);
        cards.show(stepsPanel, String.valueOf(step));
        stepTitle.setText(steps.get(step).getTitle());
        back.setEnabled(step > 0);
        next.setText(step == steps.size() - 1 ? "Finish" : "Next");
    }
}
