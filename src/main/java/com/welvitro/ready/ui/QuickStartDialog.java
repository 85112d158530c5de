package com.welvitro.ready.ui;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.util.ReadyTools;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The start of a quick-create wizard: one button for each way to start. The option chosen is
 * kept; closing the dialog chooses none.
 */
public class QuickStartDialog extends JDialog {
    private String selectedOption;

    public QuickStartDialog(String title, List<QuickStartOption> options, String helpLinkText, String helpUrl,
                            LicenseManagerService licenseManagerService, String header) {
        // Modal, so showing it blocks the caller until a button is pressed or the dialog is
        // closed; getSelectedOption is read after that.
        super(UISupport.getMainFrame(), title, true);
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
        optionsPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        for (QuickStartOption option : options) {
            JButton button = new JButton(option.getButtonLabel());
            button.setName(option.getName());
            // Disabled, not hidden, while the licence is invalid; validity is read once, when the
            // dialog is built, and the service is asked only when some option needs a licence.
            button.setEnabled(!option.needsLicense() || licenseManagerService.isLicenseValid());
            button.addActionListener(e -> {
                // The option's name is kept, not its button label.
                selectedOption = option.getName();
                dispose();
            });
            optionsPanel.add(button);
            // Put into HTML so it wraps; it may hold markup.
            optionsPanel.add(new JLabel("<html>" + option.getDescription() + "</html>"));
        }
        JButton help = new JButton(helpLinkText);
        help.addActionListener(e -> ReadyTools.openURL(helpUrl));
        JLabel headerLabel = new JLabel(header);
        headerLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        getContentPane().add(headerLabel, BorderLayout.NORTH);
        getContentPane().add(optionsPanel, BorderLayout.CENTER);
        getContentPane().add(help, BorderLayout.SOUTH);
    }

    /**
     * The name of the option chosen, or null when none was.
     */
    public String getSelectedOption() {
        return selectedOption;
    }
}
