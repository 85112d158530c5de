package com.welvitro.ready.apis.actions;

import com.eviware.soapui.SoapUIActionListBuilder;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.action.swing.MultiTargetProvider;
import com.welvitro.ready.apis.actions.groups.ApisRestMethodMultiActionGroup;
import com.welvitro.ready.apis.actions.groups.ApisRestRequestMultiActionGroup;
import com.welvitro.ready.core.Registries;

import java.util.Arrays;

/**
 * Chooses the action group of the APIs module for a model item by its type, the same groups that
 * the module's menus show; other types get the standard groups.
 */
public class ApisModuleActionListBuilder extends ActionListBuilder {
    private final SoapUIActionListBuilder soapUIActionListBuilder = new SoapUIActionListBuilder();

    /**
     * The order of the tests matters: an item of several types gets the first matching group, so
     * RestServiceEx must stay before RestService and RestRequest before WsdlRequest.
     */
    public <T extends ModelItem> ActionList buildActionList(T modelItem) {
        if (modelItem instanceof Project) {
            return buildActions("ApisModuleTopLevelProjectActions", modelItem, true);
        } else if (modelItem instanceof RestServiceEx) {
            return buildActions("ApisModuleTopLevelRestExApiActions", modelItem, true);
        } else if (modelItem instanceof RestService) {
            return buildActions("ApisModuleTopLevelRestApiActions", modelItem, true);
        } else if (modelItem instanceof WsdlInterface) {
            return buildActions("ApisModuleTopLevelSoapApiActions", modelItem, true);
        } else if (modelItem instanceof RestResource) {
            return buildActions("ApisModuleTopLevelResourceActions", modelItem, true);
        } else if (modelItem instanceof RestMethod) {
            return buildActions("ApisModuleTopLevelMethodActions", modelItem, true);
        } else if (modelItem instanceof WsdlOperation) {
            return buildActions("ApisModuleTopLevelOperationActions", modelItem, true);
        } else if (modelItem instanceof RestRequest) {
            return buildActions("ApisModuleTopLevelRestRequestActions", modelItem, true);
        } else if (modelItem instanceof WsdlRequest) {
            return buildActions("ApisModuleTopLevelSoapRequestActions", modelItem, true);
        } else if (modelItem instanceof Workspace) {
            // The workspace gets an empty list, so it shows no actions here.
            return new DefaultActionList();
        }
        // Types with no APIs module group fall back to the standard builder.
        return soapUIActionListBuilder.buildActionList(modelItem);
    }

    /**
     * The multi actions of REST methods or of REST requests, when all the items are of one of
     * these kinds; else none.
     */
    @Override
    public ActionList buildMultiActionList(ModelItem[] modelItems) {
        DefaultActionList actionList = new DefaultActionList();
        // allMatch is true on an empty stream, so an empty selection picks the REST method group;
        // a mix of methods and requests, or any other type, gives null.
        String groupId = Arrays.stream(modelItems).allMatch(RestMethod.class::isInstance) ? ApisRestMethodMultiActionGroup.ID
                : Arrays.stream(modelItems).allMatch(RestRequest.class::isInstance) ? ApisRestRequestMultiActionGroup.ID : null;
        SoapUIActionGroup actionGroup = groupId == null ? null : Registries.getActionRegistry().getActionGroup(groupId);
        // A null id or a group missing from the registry yields the empty list.
        if (actionGroup != null) {
            addMultiActions(new MultiTargetProvider.StaticMultiTargetProvider(modelItems), actionList, actionGroup);
        }
        return actionList;
    }
}
