package com.welvitro.ready.license.ui.views;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.action.DeactivateLicenseAction;
import com.welvitro.ready.license.action.ExportLicenseAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Exports a module's licence files to a zip, or deactivates its licence; after a deactivation
 * the given task runs, when there is one.
 */
public class ExportAndDeactivateLicenseView extends JPanel {

    public ExportAndDeactivateLicenseView(final LicenseManagerService service, final LicenseCallbackHolder licenseCallbackHolder,
                                          final Runnable afterDeactivation, final ExportLicenseAction exportLicenseAction,
                                          final DeactivateLicenseAction deactivateLicenseAction) {
        JButton exportButton = new JButton("Export");
        exportButton.addActionListener(e -> {
            // Suggests licenses.zip. A null file means the dialog was cancelled; only a false
            // result from the export shows an error.
            File file = UISupport.getFileDialogs().saveAs(this, "Export licenses", ".zip", "Zip files", new File("licenses.zip"));
            if (file != null && !exportLicenseAction.exportToFile(file, service)) {
                UISupport.showErrorMessage("The licenses could not be exported to " + file + ".");
            }
        });
        add(exportButton);
        JButton deactivateButton = new JButton("Deactivate");
        deactivateButton.addActionListener(e -> {
            // Listeners are told only after a successful deactivation, and before
            // afterDeactivation runs.
            if (deactivateLicenseAction.perform(service)) {
                licenseCallbackHolder.licenseChanged();
                // afterDeactivation may be null; LicenseOverview passes null.
                if (afterDeactivation != null) {
                    afterDeactivation.run();
                }
            }
        });
        add(deactivateButton);
    }
}
