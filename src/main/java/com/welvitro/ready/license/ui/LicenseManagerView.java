package com.welvitro.ready.license.ui;

import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The licences of all modules, one section each, above the installation of a new licence for the
 * chosen module; it shows them again whenever a licence changes.
 */
public class LicenseManagerView extends JPanel {
    private final LicenseViewFactory licenseViewFactory;
    private final LicenseManagerServiceFactory licenseManagerServiceFactory;
    /**
     * This view owns the holder. The add-licence view and every module section report changes
     * through it.
     */
    private final LicenseCallbackHolder licenseCallbackHolder = new LicenseCallbackHolder();
    private final JPanel modulesPanel = new JPanel();

    public LicenseManagerView(LicenseViewFactory licenseViewFactory, LicenseManagerServiceFactory licenseManagerServiceFactory,
                              LicensedModule module, Runnable feedbackAction) {
        super(new BorderLayout());
        this.licenseViewFactory = licenseViewFactory;
        this.licenseManagerServiceFactory = licenseManagerServiceFactory;
        modulesPanel.setLayout(new BoxLayout(modulesPanel, BoxLayout.Y_AXIS));
        // The callback is registered before any view is built, so a change from any of them
        // redraws the sections.
        licenseCallbackHolder.addLicenseChangedCallback(this::showLicenses);
        JComponent addNewLicenseView = licenseViewFactory.createAddNewLicenseView(module, licenseCallbackHolder, feedbackAction);
        addNewLicenseView.setBorder(BorderFactory.createTitledBorder("Install a " + module.getModernName() + " License"));
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(addNewLicenseView, BorderLayout.CENTER);
        southPanel.add(licenseViewFactory.createContactSupportPanel(), BorderLayout.SOUTH);
        add(modulesPanel, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);
        // The sections are filled here first; later fills come from the callback.
        showLicenses();
    }

    private void showLicenses() {
        // Old sections are removed first, so each redraw shows every module once.
        modulesPanel.removeAll();
        for (LicenseManagerService service : licenseManagerServiceFactory.getReadyApiLicenseManagers()) {
            JComponent view = createView(service);
            view.setBorder(BorderFactory.createTitledBorder(service.getLicensedModule().getModernName()));
            modulesPanel.add(view);
        }
        // After children change, Swing needs revalidate and repaint, or the old layout stays on
        // screen.
        revalidate();
        repaint();
    }

    private JComponent createView(LicenseManagerService service) {
        // The validity check comes before the trial check, so getLicenseInfo is asked only for a
        // valid licence.
        if (!service.isLicenseValid()) {
            return licenseViewFactory.createNoLicenseView(licenseManagerServiceFactory, service, licenseCallbackHolder);
        }
        if (service.getLicenseInfo().isTrial()) {
            return licenseViewFactory.createTrialLicenseView(licenseManagerServiceFactory, service, licenseCallbackHolder);
        }
        return licenseViewFactory.createLicenseOverview(service, licenseCallbackHolder);
    }
}
