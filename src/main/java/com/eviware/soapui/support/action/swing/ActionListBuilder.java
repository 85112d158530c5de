package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.SoapUIMultiAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.core.utils.TargetProviderUtil;

/**
 * Builds the action lists of model items from the registered action groups. Each action works on
 * the item, or on its nearest ancestor of the group's target type.
 */
public abstract class ActionListBuilder {

    public abstract <T extends ModelItem> ActionList buildActionList(T modelItem);

    public ActionList buildMultiActionList(ModelItem[] modelItems) {
        return new DefaultActionList();
    }

    /**
     * An empty list when no group has the id.
     */
    public static ActionList buildActions(String groupId, ModelItem modelItem, boolean requirePopup) {
        SoapUIActionGroup actionGroup = Registries.getActionRegistry().getActionGroup(groupId);
        if (actionGroup == null) {
            return new DefaultActionList();
        }
        return buildActions(actionGroup, modelItem);
    }

    public static ActionList buildActions(SoapUIActionGroup actionGroup, ModelItem modelItem) {
        return buildActions(actionGroup, modelItem, actionGroup.getName());
    }

    private static ActionList buildActions(SoapUIActionGroup actionGroup, ModelItem modelItem, String label) {
        DefaultActionList actionList = new DefaultActionList(label);
        ModelItem target = TargetProviderUtil.getModelItemForType(modelItem, actionGroup.getDefaultTargetType());
        for (SoapUIActionMapping mapping : actionGroup.getActionMappings()) {
            if (mapping.getType() == ActionMapping.Type.SEPARATOR) {
                if (actionList.getActionCount() > 0) {
                    actionList.addSeparator();
                }
            } else if (mapping.getType() == ActionMapping.Type.GROUP) {
                SoapUIActionGroup subGroup = Registries.getActionRegistry().getActionGroup(mapping.getGroupId());
                if (subGroup != null) {
                    actionList.addAction(new ActionSupport.ActionListAction(buildActions(subGroup, modelItem, mapping.getName())));
                }
            } else {
                AbstractSoapUIAction<?> action = mapping.getAction();
                if (action != null) {
                    actionList.addAction(new SwingActionDelegate(mapping, action, target));
                }
            }
        }
        return actionList;
    }

    /**
     * Adds the entries of the group, each performed on all the targets: at once by a multi action,
     * else on each in turn.
     */
    @SuppressWarnings("unchecked")
    protected void addMultiActions(MultiTargetProvider targetProvider, DefaultActionList actionList, SoapUIActionGroup actionGroup) {
        for (SoapUIActionMapping mapping : actionGroup.getActionMappings()) {
            if (mapping.getType() == ActionMapping.Type.SEPARATOR) {
                actionList.addSeparator();
            } else if (mapping.getType() == ActionMapping.Type.ACTION && mapping.getAction() != null) {
                AbstractSoapUIAction<ModelItem> action = (AbstractSoapUIAction<ModelItem>) mapping.getAction();
                actionList.addAction(new javax.swing.AbstractAction(mapping.getName()) {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        if (action instanceof SoapUIMultiAction) {
                            ((SoapUIMultiAction) action).perform(targetProvider.getTargets(), null);
                            return;
                        }
                        for (ModelItem target : targetProvider.getTargets()) {
                            action.perform(target, null);
                        }
                    }
                });
            }
        }
    }
}
