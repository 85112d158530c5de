package com.welvitro.ready.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Platform checks and the browser.
 */
public class ReadyTools {
    private static final Logger logger = LoggerFactory.getLogger(ReadyTools.class);

    /**
     * This is read once, when the class loads. Lower case lets names that start with "Mac" or
     * "Windows" match.
     */
    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    public static boolean isMac() {
        return OS_NAME.startsWith("mac");
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("linux");
    }

    /**
     * Opens the address in the system browser; where there is none, the address is only logged.
     */
    public static void openURL(String url) {
        try {
            // Systems without a desktop or browse support skip the call, where browse would
            // otherwise throw.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
            logger.warn("No browser to open {}", url);
        } catch (Exception e) {
            // A malformed address or a browser failure is logged, not thrown.
            logger.error("Could not open " + url, e);
        }
    }

    /**
     * A new empty folder in the temporary folder, deleted with its content when the program ends.
     */
    public static File createTemporaryDirectory() throws IOException {
        // The folder name starts with "ready-api", and the system picks the rest.
        File directory = Files.createTempDirectory("ready-api").toFile();
        deleteOnExit(directory);
        return directory;
    }

    /**
     * Deletes the file, or the folder with its content, when the program ends.
     */
    public static void deleteOnExit(File file) {
        // Each call adds one shutdown hook. deleteQuietly removes a folder with its content and
        // ignores failures.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> FileUtils.deleteQuietly(file)));
    }
}
