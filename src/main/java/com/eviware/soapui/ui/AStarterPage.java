package com.eviware.soapui.ui;

import com.welvitro.ready.util.ReadyTools;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A starter page, made with its builder. Unless left out, the page gets the standard handler
 * "browser", whose openUrl(url) opens an address in the system browser.
 */
public class AStarterPage implements StarterPage {
    public static final String STANDARD_HANDLER = "browser";

    private final String title;
    private final URL url;
    private final URL backupUrl;
    private final String description;
    private final String moduleId;
    private final Map<String, Object> javaScriptHandlers;

    private AStarterPage(Builder builder) {
        title = builder.title;
        url = builder.url;
        backupUrl = builder.backupUrl;
        description = builder.description;
        moduleId = builder.moduleId;
        javaScriptHandlers = new HashMap<>();
        if (builder.standardJavaScriptHandlers) {
            javaScriptHandlers.put(STANDARD_HANDLER, new BrowserHandler());
        }
        javaScriptHandlers.putAll(builder.javaScriptHandlers);
    }

    public static Builder withTitleAndUrl(String title, URL url) {
        return new Builder(title, url);
    }

    public String getTitle() {
        return title;
    }

    public URL getUrl() {
        return url;
    }

    public URL getBackupUrl() {
        return backupUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getModuleId() {
        return moduleId;
    }

    public Map<String, Object> getJavaScriptHandlers() {
        return javaScriptHandlers;
    }

    public static class BrowserHandler {
        public void openUrl(String url) {
            ReadyTools.openURL(url);
        }
    }

    public static class Builder {
        private final String title;
        private final URL url;
        private URL backupUrl;
        private String description;
        private String moduleId;
        private boolean standardJavaScriptHandlers = true;
        private final Map<String, Object> javaScriptHandlers = new HashMap<>();

        private Builder(String title, URL url) {
            this.title = title;
            this.url = url;
        }

        public Builder withBackupUrl(URL backupUrl) {
            this.backupUrl = backupUrl;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withModuleId(String moduleId) {
            this.moduleId = moduleId;
            return this;
        }

        public Builder withoutStandardJavaScriptHandlers() {
            standardJavaScriptHandlers = false;
            return this;
        }

        public Builder withJavaScriptHandlers(Map<String, Object> handlers) {
            javaScriptHandlers.putAll(handlers);
            return this;
        }

        public StarterPage build() {
            return new AStarterPage(this);
        }
    }
}
