package com.welvitro.ready.ui;

import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A choice shown as a box with a title, a description and an action button; a click on the box or
 * its button selects it, which its listeners hear as the "selected" property. A box that needs a
 * licence is only selected by a click when its licence manager has a valid licence; otherwise the
 * click says that a licence is needed.
 *
 * @param <T> the type of the values that the boxes of a group stand for
 */
public class BoxSelector<T> extends JPanel {
    public static final String SELECTED_PROPERTY = "selected";
    private static final Color SELECTED_BORDER = new Color(0x1270AA);

    private final String label;
    private final boolean needsLicense;
    private final LicenseManagerService licenseManager;
    private final Window owner;
    private final JButton actionButton;
    private boolean selected;

    public BoxSelector(String label, String description, String action) {
        // Needs no licence, so select never reads the missing manager or owner.
        this(label, description, action, false, null, null);
    }

    public BoxSelector(String label, String description, String action, boolean needsLicense,
                       LicenseManagerService licenseManager, Window owner) {
        // The fixed 220-pixel width keeps the boxes of a group one size; the description is held
        // to 200 inside it.
        super(new MigLayout("wrap, w 220!", "[grow, center]", "[][grow][]"));
        this.label = label;
        this.needsLicense = needsLicense;
        this.licenseManager = licenseManager;
        this.owner = owner;
        setBackground(Color.white);
        JLabel titleLabel = new JLabel(label);
        titleLabel.setFont(GlobalStyles.titleFont());
        add(titleLabel);
        // The description goes into HTML as given, so it may hold markup and wraps within 200
        // pixels.
        add(new JLabel("<html><div style='text-align:center'>" + description + "</div></html>"), "w 200!");
        actionButton = new JButton(action);
        // The button and a click on the box both go through select, so both obey the licence
        // check.
        actionButton.addActionListener(e -> select());
        add(actionButton);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                select();
            }
        });
        updateBorder();
    }

    public String getLabel() {
        return label;
    }

    public JButton getActionButton() {
        return actionButton;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        boolean old = this.selected;
        this.selected = selected;
        updateBorder();
        // Fires only when the value changes; selecting a box that is already selected tells no
        // listener.
        firePropertyChange(SELECTED_PROPERTY, old, selected);
    }

    /**
     * What a click does: selects the box, after the licence check of a box that needs a licence.
     */
    private void select() {
        // With no manager, a box that needs a licence is never selected by a click; setSelected
        // still selects it.
        if (needsLicense && (licenseManager == null || !licenseManager.isLicenseValid())) {
            // Names the module when a manager is there, else asks for a valid licence.
            JOptionPane.showMessageDialog(owner, "A " + (licenseManager == null ? "valid"
                    : licenseManager.getLicensedModule().getModernName()) + " licence is needed for " + label,
                    label, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        setSelected(true);
    }

    private void updateBorder() {
        // A selected box gets a 2-pixel border in the selection colour, others 1 pixel.
        setBorder(BorderFactory.createLineBorder(selected ? SELECTED_BORDER : GlobalStyles.defaultBorderColor(), selected ? 2 : 1));
    }
}
