package com.eviware.soapui.support;

import com.eviware.soapui.impl.support.HttpUtils;

import java.awt.Desktop;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands work to the programs of the desktop.
 */
public class SoapUITools {
    private static final Logger logger = LoggerFactory.getLogger(SoapUITools.class);

    /**
     * Opens a new mail with the subject and body in the mail client; false when there is no mail
     * client to open it.
     */
    public static boolean openEmailClient(String subject, String body) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
                // Subject and body are encoded, so spaces, "&" and "?" in them cannot break the
                // mailto address.
                Desktop.getDesktop().mail(new URI("mailto:?subject=" + mailEncode(subject) + "&body=" + mailEncode(body)));
                return true;
            }
        } catch (Exception e) {
            // Any failure, a malformed URI included, is logged and reported as false, never
            // thrown.
            logger.warn("Could not open the mail client", e);
        }
        return false;
    }

    /**
     * Opens the address in the system browser.
     */
    public static void openURL(String url) {
        com.welvitro.ready.util.ReadyTools.openURL(url);
    }

    /**
     * The name of a copy of the item of that name.
     */
    public static String generateNameForCopyObject(String name) {
        return "Copy of " + name;
    }

    private static String mailEncode(String text) {
        // Form encoding writes a space as "+", which a mailto address keeps as a plus sign. A
        // literal "+" is already encoded as %2B, so only spaces change: "a b" becomes "a%20b".
        return HttpUtils.urlEncodeWithUtf8(text).replace("+", "%20");
    }
}
