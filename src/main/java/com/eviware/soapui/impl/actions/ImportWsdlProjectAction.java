package com.eviware.soapui.impl.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Imports a saved project file into the workspace.
 */
public abstract class ImportWsdlProjectAction extends AbstractSoapUIAction<Workspace> {
    /**
     * Protected so that subclasses read their own keys from the same messages.
     */
    protected static final MessageSupport messages = MessageSupport.getMessages(ImportWsdlProjectAction.class);

    protected ImportWsdlProjectAction() {
        super(messages.get("ImportWsdlProjectAction.Title"), messages.get("ImportWsdlProjectAction.Description"));
    }

    /**
     * Records the import for analytics. Subclasses call it themselves; the constructor does not.
     */
    protected void trackAction() {
        Analytics.trackAction(ReadyApiActions.IMPORT_PROJECT);
    }
}
