package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Asks the editor of the item to mark one of its tabs with the number of problems found there.
 */
public class ShowTabProblemBadgeMessage implements ReadyApiMessage {
    private final ModelItem owner;
    private final String tabName;
    private final int problemNumber;
    private final boolean errors;

    /**
     * problemNumber is the count put on the tab named tabName; errors tells whether the problems
     * found are errors.
     */
    public ShowTabProblemBadgeMessage(ModelItem owner, String tabName, int problemNumber, boolean errors) {
        this.owner = owner;
        this.tabName = tabName;
        this.problemNumber = problemNumber;
        this.errors = errors;
    }

    public ModelItem getOwner() {
        return owner;
    }

    public String getTabName() {
        return tabName;
    }

    public int getProblemNumber() {
        return problemNumber;
    }

    public boolean hasErrors() {
        return errors;
    }
}
