package com.welvitro.ready.starterpage;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.AStarterPage;
import com.eviware.soapui.ui.StarterPageDesktopPanel;
import com.welvitro.ready.core.module.support.SimpleModuleGui;
import com.welvitro.ready.ui.starterpage.BackupStarterPages;

import java.util.Collections;

import javax.swing.JComponent;

/**
 * Shows the main starter page; the page opens the other modules through its "modules" handler.
 */
public class StarterPageModuleGui extends SimpleModuleGui {
    /**
     * The name under which the page's JavaScript reaches the handler; the page must use this same
     * name.
     */
    public static final String MODULES_CALLBACK = "modules";

    public StarterPageModuleGui() {
        super(StarterPageModule.MODULE_TYPE.getDescription());
    }

    @Override
    protected JComponent buildUI() {
        return new StarterPageDesktopPanel(AStarterPage.withTitleAndUrl(StarterPageModule.MODULE_TYPE.toString(), BackupStarterPages.MAIN.getURL())
                .withModuleId(StarterPageModule.STARTER_PAGE_MODULE_ID)
                .withJavaScriptHandlers(Collections.singletonMap(MODULES_CALLBACK, new ModulesCallback()))
                .build()).getComponent();
    }

    public static class ModulesCallback {
        public void activate(String moduleId) {
            // The page may call in off the Swing event thread, so the desktop panel is switched on
            // it; the id is passed as the page gives it.
            UISupport.invokeLater(() -> UISupport.showDesktopPanel(moduleId));
        }
    }
}
