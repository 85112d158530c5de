package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ui.Reloadable;
import com.eviware.soapui.ui.support.DesktopListenerAdapter;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.engio.mbassy.listener.Handler;

/**
 * Keeps the items of a module last shown on its desktop, newest first, for its starter page, and
 * reloads that page when they change. A deleted item, and each item under it, leaves the list.
 */
public class RecentModelItemDesktopListener extends DesktopListenerAdapter {
    public static final int MAX_RECENT_ITEMS = 10;
    /**
     * Static and keyed by module id, so every listener of a module shares one list.
     */
    private static final Map<String, List<ModelItem>> recentItems = new ConcurrentHashMap<>();

    private final Workspace workspace;
    private final String moduleId;
    private final Predicate<ModelItem> filter;
    private Reloadable reloadable;

    public RecentModelItemDesktopListener(Workspace workspace, String moduleId, Predicate<ModelItem> filter) {
        this.workspace = workspace;
        this.moduleId = moduleId;
        this.filter = filter;
        EventBus.getEventBus().register(this);
    }

    /**
     * The recent items of the module, newest first.
     */
    public static List<ModelItem> getRecentItems(String moduleId) {
        // Returns a copy that callers may change; it is empty for a module that has no items yet.
        return new ArrayList<>(recentItems.getOrDefault(moduleId, new ArrayList<>()));
    }

    @Override
    public void desktopPanelSelected(DesktopPanel desktopPanel) {
        ModelItem modelItem = desktopPanel.getModelItem();
        // The workspace itself and items that the filter rejects are never listed.
        if (modelItem == null || modelItem == workspace || !filter.test(modelItem)) {
            return;
        }
        // Copy-on-write, so getRecentItems() can copy the list while it changes.
        List<ModelItem> items = recentItems.computeIfAbsent(moduleId, id -> new CopyOnWriteArrayList<>());
        // The item is removed first, so a repeated selection moves it to the front and does not
        // list it twice.
        items.remove(modelItem);
        items.add(0, modelItem);
        // Keeps the newest ten; an eleventh item pushes out the one at index 10.
        while (items.size() > MAX_RECENT_ITEMS) {
            items.remove(items.size() - 1);
        }
        if (reloadable != null) {
            reloadable.reload();
        }
    }

    @Handler
    public void handleModelItemDeletion(ModelItemDeletionMessage message) {
        List<ModelItem> items = recentItems.get(moduleId);
        // The page is reloaded only when an item was actually removed.
        if (items != null && items.removeIf(item -> DesktopHistory.dependsOn(item, message.getItemDeleted())) && reloadable != null) {
            reloadable.reload();
        }
    }

    public void setOnChangeReloadable(Reloadable reloadable) {
        this.reloadable = reloadable;
    }

    public Reloadable getReloadable() {
        return reloadable;
    }
}
