package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.action.SoapUIMultiAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.core.utils.TargetProviderUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

/**
 * Builds the action lists of model items from the registered action groups. Each action works on
 * the item, or on its nearest ancestor of the group's target type.
 */
public abstract class ActionListBuilder {

    public abstract <T extends ModelItem> ActionList buildActionList(T modelItem);

    public ActionList buildMultiActionList(ModelItem[] modelItems) {
        // No multi entries unless a subclass adds them.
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

    @SuppressWarnings("unchecked")
    private static ActionList buildActions(SoapUIActionGroup actionGroup, ModelItem modelItem, String label) {
        DefaultActionList actionList = new DefaultActionList(label);
        // Resolved once per group; may be null, in which case no target check disables an entry.
        ModelItem target = TargetProviderUtil.getModelItemForType(modelItem, actionGroup.getDefaultTargetType());
        for (SoapUIActionMapping mapping : actionGroup.getActionMappings()) {
            if (mapping.getType() == ActionMapping.Type.SEPARATOR) {
                // No separator leads the list; repeated or trailing ones are kept.
                if (actionList.getActionCount() > 0) {
                    actionList.addSeparator();
                }
            } else if (mapping.getType() == ActionMapping.Type.GROUP || mapping.getType() == ActionMapping.Type.INSERT) {
                SoapUIActionGroup subGroup = Registries.getActionRegistry().getActionGroup(mapping.getGroupId());
                // An unknown group id drops the entry silently.
                if (subGroup != null) {
                    // built for the target that this group resolved; an inserted group's entries stand in its place
                    ActionList subList = buildActions(subGroup, target != null ? target : modelItem,
                            mapping.getName().isEmpty() ? subGroup.getName() : mapping.getName());
                    if (mapping.getType() == ActionMapping.Type.GROUP) {
                        // A group becomes one nested entry; an inserted group's entries,
                        // separators included, are spliced in flat.
                        actionList.addAction(new ActionSupport.ActionListAction(subList));
                    }
                    for (int i = 0; mapping.getType() == ActionMapping.Type.INSERT && i < subList.getActionCount(); i++) {
                        actionList.addAction(subList.getActionAt(i));
                    }
                }
            } else {
                AbstractSoapUIAction<?> action = mapping.getAction();
                // An action that cannot be had is left out.
                if (action != null) {
                    SwingActionDelegate delegate = new SwingActionDelegate(mapping, action, target);
                    // Disabled only when there is a target and the action rejects it; otherwise
                    // the delegate keeps its state.
                    if (action instanceof TargetProvider && target != null && !((TargetProvider<ModelItem>) action).shouldBeEnabledFor(target)) {
                        delegate.setEnabled(false);
                    }
                    actionList.addAction(delegate);
                }
            }
        }
        return actionList;
    }

    /**
     * The list with the actions configured with a target type of the item and no action group,
     * each after the action that it names, else at the end. A program action is performed on the
     * item and, where it tells, enabled only for targets that it accepts.
     */
    @SuppressWarnings("unchecked")
    public static ActionList addTargetTypeActions(ActionList actionList, ModelItem modelItem) {
        SoapUIActionRegistry registry = Registries.getActionRegistry();
        List<Action> actions = new ArrayList<>();
        // Copied so the given list is left unchanged; a new list with the same label is returned.
        for (int i = 0; i < actionList.getActionCount(); i++) {
            actions.add(actionList.getActionAt(i));
        }
        // those that name no action go first, so that a named one is in the list when it is looked for
        List<Map.Entry<Class<?>, ActionConfiguration>> entries = new ArrayList<>(registry.getTargetTypeActions().entrySet());
        // Stable sort with false before true: [X after A, Y, Z after X] becomes [Y, X, Z], scan
        // order kept within each half.
        entries.sort(Comparator.comparing(entry -> !entry.getValue().afterAction().isEmpty()));
        for (Map.Entry<Class<?>, ActionConfiguration> entry : entries) {
            // Only actions whose target type matches the item are instantiated.
            Object action = entry.getValue().targetType().isInstance(modelItem) ? registry.getActionInstance(entry.getKey()) : null;
            if (action instanceof AbstractSoapUIAction) {
                boolean accepted = !(action instanceof TargetProvider) || ((TargetProvider<ModelItem>) action).shouldBeEnabledFor(modelItem);
                // Enabled only when the item is accepted and the action itself is enabled.
                action = new SwingActionDelegate(new SoapUIActionMapping(ActionMapping.Type.ACTION,
                        (Class<? extends AbstractSoapUIAction>) entry.getKey(), "", "", "", "", "", "", false),
                        (AbstractSoapUIAction<?>) action, modelItem);
                ((Action) action).setEnabled(accepted && ((Action) action).isEnabled());
            }
            // an entry that the list holds already under its name is not offered twice
            Object name = action instanceof Action ? ((Action) action).getValue(Action.NAME) : null;
            // Names are compared with Objects.equals, so a nameless action is dropped once the
            // list holds another nameless one.
            if (action instanceof Action && actions.stream().noneMatch(listed -> java.util.Objects.equals(listed.getValue(Action.NAME), name))) {
                // Only program actions registered by id can be named; an unknown id places the
                // entry at the end.
                Object after = entry.getValue().afterAction().isEmpty() ? null : registry.getAction(entry.getValue().afterAction());
                int index = actions.size();
                for (int i = 0; i < actions.size(); i++) {
                    // No break, so the entry goes after the last delegate wrapping that instance;
                    // identity works because the registry keeps one instance per class.
                    if (after != null && actions.get(i) instanceof SwingActionDelegate && ((SwingActionDelegate) actions.get(i)).getAction() == after) {
                        index = i + 1;
                    }
                }
                actions.add(index, (Action) action);
            }
        }
        DefaultActionList result = new DefaultActionList(actionList.getLabel());
        actions.forEach(result::addAction);
        return result;
    }

    /**
     * Adds the entries of the group, each performed on all the targets: at once by a multi action,
     * else on each in turn.
     */
    @SuppressWarnings("unchecked")
    protected void addMultiActions(MultiTargetProvider targetProvider, DefaultActionList actionList, SoapUIActionGroup actionGroup) {
        // Unlike buildActions, every separator is kept here, even a leading or repeated one.
        for (SoapUIActionMapping mapping : actionGroup.getActionMappings()) {
            if (mapping.getType() == ActionMapping.Type.SEPARATOR) {
                actionList.addSeparator();
            } else if (mapping.getType() == ActionMapping.Type.ACTION && mapping.getAction() != null) {
                AbstractSoapUIAction<ModelItem> action = (AbstractSoapUIAction<ModelItem>) mapping.getAction();
                Action entry = new javax.swing.AbstractAction(mapping.getName()) {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // Targets are read when the entry is performed, not when the list is
                        // built.
                        if (action instanceof SoapUIMultiAction) {
                            ((SoapUIMultiAction) action).perform(targetProvider.getTargets(), mapping.getParam());
                            return;
                        }
                        for (ModelItem target : targetProvider.getTargets()) {
                            action.perform(target, mapping.getParam());
                        }
                    }
                };
                SwingActionDelegate.putAccelerator(entry, mapping);
                actionList.addAction(entry);
            }
        }
    }
}
