package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;

/**
 * The filtered tree of a navigator with a search field: while a search text is set, only the items
 * whose name holds it (ignoring case), their parents and their children are shown.
 */
public class SearchModelItemTreeModel extends NavigatorTree.FilteredModelItemTreeModel {
    private String searchText;

    public SearchModelItemTreeModel(Workspace workspace, NavigatorModelItemFilter modelItemFilter) {
        super(workspace, modelItemFilter);
    }

    public void setSearchText(String searchText) {
        // Null or empty ends the search. The text is lower-cased once and names are lower-cased on
        // each match, so "Pet" matches "getPets".
        this.searchText = searchText == null || searchText.isEmpty() ? null : searchText.toLowerCase();
        reload();
    }

    public boolean isSearching() {
        return searchText != null;
    }

    @Override
    public boolean isShown(ModelItem modelItem, ModelItem parentItem) {
        // Items the filter hides stay hidden, whatever the search.
        if (!super.isShown(modelItem, parentItem)) {
            return false;
        }
        if (searchText == null) {
            return true;
        }
        // Any matching ancestor shows the item, which is how the children of a match appear. The
        // workspace never matches, so the root alone does not show everything.
        for (ModelItem item = parentItem; item != null; item = item.getParent()) {
            if (matches(item)) {
                return true;
            }
        }
        return matchesOrHoldsMatch(modelItem);
    }

    private boolean matches(ModelItem modelItem) {
        return !(modelItem instanceof Workspace) && modelItem.getName() != null && modelItem.getName().toLowerCase().contains(searchText);
    }

    private boolean matchesOrHoldsMatch(ModelItem modelItem) {
        if (matches(modelItem)) {
            return true;
        }
        for (ModelItem child : modelItem.getChildren()) {
            // Only children the filter shows are searched, so a match inside a hidden subtree does
            // not keep its parent shown.
            if (super.isShown(child, modelItem) && matchesOrHoldsMatch(child)) {
                return true;
            }
        }
        return false;
    }
}
