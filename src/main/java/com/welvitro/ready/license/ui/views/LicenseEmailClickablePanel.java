package com.welvitro.ready.license.ui.views;

import com.eviware.soapui.impl.support.HttpUtils;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An e-mail address that opens a new mail to it, with the subject and body, when clicked.
 */
public class LicenseEmailClickablePanel extends JPanel {
    private static final Logger log = LoggerFactory.getLogger(LicenseEmailClickablePanel.class);

    public LicenseEmailClickablePanel(final String toEmail, final String subject, final String body) {
        // The href only shows the address as a link; the click is handled by the listener below.
        JLabel label = new JLabel("<html><a href=\"mailto:" + toEmail + "\">" + toEmail + "</a></html>");
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    // URL encoding writes a space as "+", which a mailto URI keeps literally, so
                    // it is turned into %20. For example, "License question" becomes
                    // "License%20question".
                    Desktop.getDesktop().mail(new URI("mailto:" + toEmail + "?subject=" + HttpUtils.urlEncodeWithUtf8(subject).replace("+", "%20")
                            + "&body=" + HttpUtils.urlEncodeWithUtf8(body).replace("+", "%20")));
                } catch (Exception ex) {
                    // Failures to open a mail are only logged, never shown to the user.
                    log.warn("Could not open a mail to " + toEmail, ex);
                }
            }
        });
        add(label);
    }
}
