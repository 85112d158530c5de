package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.RecentModelItemDesktopListener;

import java.util.List;

/**
 * Called by a module's starter page: it lists the items recently shown in the module and opens
 * them again.
 */
public class ModuleStarterPageCallback {
    public static final String CALLBACK = "moduleStarterPage";

    private final Workspace workspace;
    private final String moduleId;
    private Reloadable reloadable;

    public ModuleStarterPageCallback(Workspace workspace, String moduleId) {
        this.workspace = workspace;
        this.moduleId = moduleId;
    }

    public void setReloadable(Reloadable reloadable) {
        this.reloadable = reloadable;
    }

    public int getRecentItemCount() {
        return RecentModelItemDesktopListener.getRecentItems(moduleId).size();
    }

    public String getRecentItemName(int index) {
        // The recent list is read again on each call, so it may differ from the one a count came
        // from. An index at or past the end yields null.
        List<ModelItem> items = RecentModelItemDesktopListener.getRecentItems(moduleId);
        return index < items.size() ? items.get(index).getName() : null;
    }

    public void openRecentItem(int index) {
        // An index at or past the end opens nothing.
        List<ModelItem> items = RecentModelItemDesktopListener.getRecentItems(moduleId);
        if (index < items.size()) {
            // The showing is handed to UISupport.invokeLater. The item is taken from this call's
            // list when the task runs.
            UISupport.invokeLater(() -> UISupport.selectAndShow(items.get(index), moduleId));
        }
    }

    public String getWorkspaceName() {
        return workspace.getName();
    }

    public void reload() {
        // With no reloadable set, a reload does nothing.
        if (reloadable != null) {
            reloadable.reload();
        }
    }
}
