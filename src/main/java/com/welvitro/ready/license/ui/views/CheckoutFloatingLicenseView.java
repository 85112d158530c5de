package com.welvitro.ready.license.ui.views;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseServerAddressMessage;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Checks a module's licence out of a floating licence server.
 */
public class CheckoutFloatingLicenseView extends JPanel {

    public CheckoutFloatingLicenseView(final LicenseManagerService service, final LicenseCallbackHolder licenseCallbackHolder) {
        super(new MigLayout("insets 5"));
        // Starts with the service's current server address.
        final JTextField addressField = new JTextField(service.getFloatingLicenseServerAddress(), 25);
        addressField.setName("Floating license server");
        add(new JLabel("Floating license server (host:port):"));
        add(addressField);
        JButton checkoutButton = new JButton("Check Out");
        checkoutButton.addActionListener(e -> {
            // Without an address nothing is posted and no checkout is tried.
            if (!StringUtils.hasContent(addressField.getText())) {
                UISupport.showErrorMessage("Enter the address of the floating license server.");
                return;
            }
            // The trimmed address and the module name go out on the event bus before the checkout.
            // The service is never handed the address directly.
            EventBus.getEventBus().post(new LicenseServerAddressMessage(addressField.getText().trim(), service.getLicensedModule().name()));
            try {
                // Listeners hear of a change only on true. Any exception shows its message as a
                // licence error.
                if (service.installFloatingLicense()) {
                    licenseCallbackHolder.licenseChanged();
                }
            } catch (Exception ex) {
                UISupport.showLicenseError(ex.getMessage());
            }
        });
        add(checkoutButton);
    }
}
