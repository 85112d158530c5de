package com.eviware.soapui.support.components;

import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import netscape.javascript.JSObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A web page shown in a JavaFX web view inside a Swing panel. A page that fails to load is
 * replaced by its backup page. After each load the page gets the Java objects it may call, under
 * their names, and the bootstrap scripts are run in it. With the internal browser disabled the
 * panel only says so.
 */
public class WebViewBasedBrowserComponent {
    private static final Logger log = LoggerFactory.getLogger(WebViewBasedBrowserComponent.class);

    public enum PopupStrategy {
        INTERNAL_BROWSER_NEW_WINDOW, EXTERNAL_BROWSER
    }

    private final JPanel component = new JPanel(new BorderLayout());
    /**
     * Concurrent, because handlers and scripts may be added from any thread and are read on the
     * JavaFX thread at each load.
     */
    private final Map<String, Object> javaScriptHandlers = new ConcurrentHashMap<>();
    private final List<String> bootstrapScripts = new CopyOnWriteArrayList<>();
    private final JLabel locationLabel;
    /**
     * Set on the JavaFX thread. It stays null while the browser is disabled or until the
     * constructor's runLater has run.
     */
    private WebEngine engine;
    /**
     * Read and written only on the JavaFX thread.
     */
    private String backupUrl;

    WebViewBasedBrowserComponent(boolean addNavigationBar, PopupStrategy popupStrategy) {
        // The label exists only with a navigation bar. It shows the location after each successful
        // load.
        locationLabel = addNavigationBar ? new JLabel() : null;
        if (locationLabel != null) {
            component.add(locationLabel, BorderLayout.NORTH);
        }
        // With the browser disabled no JavaFX is made, engine stays null, and the public methods
        // return before using it.
        if (ApplicationEnvironment.isBrowserDisabled()) {
            component.add(new JLabel("The internal browser is disabled", SwingConstants.CENTER), BorderLayout.CENTER);
            return;
        }
        JFXPanel fxPanel = new JFXPanel();
        component.add(fxPanel, BorderLayout.CENTER);
        // JavaFX nodes must be made on the JavaFX thread. Later runLater calls run after this one,
        // so they find the engine.
        Platform.runLater(() -> {
            WebView webView = new WebView();
            engine = webView.getEngine();
            engine.getLoadWorker().stateProperty().addListener((observable, oldState, state) -> {
                if (state == Worker.State.SUCCEEDED) {
                    installJavaScript();
                } else if (state == Worker.State.FAILED && backupUrl != null && !backupUrl.isEmpty()) {
                    // The backup is cleared before it loads, so a backup that fails too is not
                    // loaded again and again.
                    String backup = backupUrl;
                    backupUrl = null;
                    log.info("Could not load " + engine.getLocation() + ", showing " + backup);
                    engine.load(backup);
                }
            });
            if (popupStrategy == PopupStrategy.EXTERNAL_BROWSER) {
                // Returning null opens no window in the web view for a popup.
                engine.setCreatePopupHandler(features -> null);
            }
            fxPanel.setScene(new Scene(webView));
        });
    }

    private void installJavaScript() {
        try {
            // Members of window become global names in the page's scripts.
            JSObject window = (JSObject) engine.executeScript("window");
            javaScriptHandlers.forEach(window::setMember);
            for (String script : bootstrapScripts) {
                engine.executeScript(script);
            }
        } catch (RuntimeException e) {
            log.warn("Could not set up the page " + engine.getLocation() + ": " + e.getMessage());
        }
        if (locationLabel != null) {
            String location = engine.getLocation();
            // The location is read here on the JavaFX thread; the Swing label is set on the event
            // thread.
            javax.swing.SwingUtilities.invokeLater(() -> locationLabel.setText(location));
        }
    }

    /**
     * Loads the page; the backup page (if not empty) is loaded instead when it fails.
     */
    public void navigate(String url, String backupUrl) {
        if (ApplicationEnvironment.isBrowserDisabled()) {
            return;
        }
        Platform.runLater(() -> {
            // This is set with the load on the JavaFX thread, so the state listener sees this
            // load's backup.
            this.backupUrl = backupUrl;
            engine.load(url);
        });
    }

    /**
     * Shows the page given as HTML text.
     */
    public void setContent(String html) {
        if (ApplicationEnvironment.isBrowserDisabled()) {
            return;
        }
        // No backup applies to content loaded this way.
        Platform.runLater(() -> engine.loadContent(html));
    }

    public void reload() {
        if (!ApplicationEnvironment.isBrowserDisabled()) {
            Platform.runLater(() -> engine.reload());
        }
    }

    public void executeJavaScript(String script) {
        if (ApplicationEnvironment.isBrowserDisabled()) {
            return;
        }
        Platform.runLater(() -> {
            try {
                engine.executeScript(script);
            } catch (RuntimeException e) {
                log.warn("Script failed: " + e.getMessage());
            }
        });
    }

    /**
     * The page gets the callback under the name, and the script is run in it, at each load.
     */
    public void addBootstrapJavaScript(String script, String callbackName, Object callback) {
        // Either part may be null. A callback replaces an earlier one of the same name, and a
        // script added twice runs twice. Both take effect from the next successful load.
        if (callbackName != null && callback != null) {
            javaScriptHandlers.put(callbackName, callback);
        }
        if (script != null && !script.isEmpty()) {
            bootstrapScripts.add(script);
        }
    }

    public JPanel getComponent() {
        return component;
    }

    /**
     * Leaves the page that is shown; the component stays usable.
     */
    public void close(boolean cascade) {
        if (engine != null) {
            // Loading null leaves a blank page. Nothing happens while engine is still null.
            Platform.runLater(() -> engine.load(null));
        }
    }
}
