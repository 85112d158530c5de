/*
 * Immutable user object for inspection tree nodes. The selection listener uses the tab index and
 * line number to choose an editor and place the caret, and sends the description to the status
 * bar. toString gives the node label, and the optional selector runs when the node is
 * double-clicked.
 */
package com.eviware.soapui.impl.rest.panels.service;

class BaseInspectItem {
    private final String name;
    private final String description;
    private final int tabIndex;
    private final int lineNumber;
    private final AbstractDefinitionContentPanel.NodeSelector selector;

    public BaseInspectItem( String name, String description, int tabIndex, int lineNumber, AbstractDefinitionContentPanel.NodeSelector selector ) {
        this.name = name;
        this.description = description;
        this.selector = selector;
        this.tabIndex = tabIndex;
        this.lineNumber = lineNumber;
    }

    /**
     * Creates an item without a selector, so double-clicking its node does nothing.
     */
    public BaseInspectItem( String name, String description, int tabIndex, int lineNumber ) {
        this(name, description, tabIndex, lineNumber, null);
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    @Override
    public String toString() {
        return name;
    }

    public AbstractDefinitionContentPanel.NodeSelector getSelector() {
        return selector;
    }
}
