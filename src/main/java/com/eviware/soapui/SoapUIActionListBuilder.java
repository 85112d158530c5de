package com.eviware.soapui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;

/**
 * Builds the action list of a model item from the group named after its class, such as
 * "RestServiceActions".
 */
public class SoapUIActionListBuilder extends ActionListBuilder {

    public <T extends ModelItem> ActionList buildActionList(T modelItem) {
        // Uses the runtime class, so RestService gives "RestServiceActions" and a subclass gets a
        // group of its own name.
        return buildActions(modelItem.getClass().getSimpleName() + "Actions", modelItem, true);
    }
}
