package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponentFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.ModuleAware;

import java.net.URL;

import javax.swing.JComponent;

/**
 * The desktop panel that shows a starter page, or its backup page when the page cannot be loaded.
 */
public class StarterPageDesktopPanel implements DesktopPanel, ModuleAware, Reloadable {
    /**
     * Run after the page has its handlers: a page may define starterPageReady() to use them.
     */
    public static final String READY_SCRIPT = "if (typeof starterPageReady === 'function') { starterPageReady(); }";
    private final WebViewBasedBrowserComponent browser;
    private final String moduleId;
    private String title;
    private String url;
    private boolean closed;

    public StarterPageDesktopPanel(StarterPage starterPage) {
        title = starterPage.getTitle();
        moduleId = starterPage.getModuleId();
        browser = WebViewBasedBrowserComponentFactory.createBrowserComponent(false,
                WebViewBasedBrowserComponent.PopupStrategy.EXTERNAL_BROWSER);
        // The handlers are added before READY_SCRIPT, which expects them to be in place when it
        // runs.
        starterPage.getJavaScriptHandlers().forEach((name, handler) -> browser.addBootstrapJavaScript(null, name, handler));
        browser.addBootstrapJavaScript(READY_SCRIPT, null, null);
        // The backup URL is passed on so that the browser can fall back to it.
        navigate(starterPage.getUrl().toString(), starterPage.getBackupUrl(), true);
    }

    /**
     * Loads the page unless it is already shown, or always when forced.
     */
    public void navigate(String url, URL backupUrl, boolean force) {
        // url must not be null. The strings are compared as they are, so the same address written
        // another way counts as a new page.
        if (force || !url.equals(this.url)) {
            this.url = url;
            browser.navigate(url, backupUrl == null ? null : backupUrl.toString());
        }
    }

    public void reload() {
        browser.reload();
    }

    public String getModuleId() {
        return moduleId;
    }

    public WebViewBasedBrowserComponent getBrowser() {
        return browser;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void onClose() {
        // This only records the close for isClosed(); the browser is left as it is.
        closed = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ModelItem getModelItem() {
        // There is no model item, so dependsOn() is always false and no model item deletion closes
        // this panel.
        return null;
    }

    public JComponent getComponent() {
        return browser.getComponent();
    }
}
