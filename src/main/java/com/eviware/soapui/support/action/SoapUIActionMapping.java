package com.eviware.soapui.support.action;

import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.Registries;

/**
 * One entry of an action group. The action is looked up in the action registry when it is first
 * needed, by class or by id.
 */
public class SoapUIActionMapping {
    private final ActionMapping.Type type;
    private final Class<? extends AbstractSoapUIAction> actionClass;
    private final String actionId;
    private final String groupId;
    private final String name;
    private final String description;
    private final String iconPath;
    private final String keyStroke;
    private final boolean toolbarAction;
    private String param;

    public SoapUIActionMapping(ActionMapping.Type type, Class<? extends AbstractSoapUIAction> actionClass, String actionId,
                               String groupId, String name, String description, String iconPath, String keyStroke,
                               boolean toolbarAction) {
        this.type = type;
        // The annotation's default AbstractSoapUIAction marks that no class was given; keeping
        // null makes lookups go by id.
        this.actionClass = actionClass == AbstractSoapUIAction.class ? null : actionClass;
        this.actionId = actionId;
        this.groupId = groupId;
        this.name = name;
        this.description = description;
        this.iconPath = iconPath;
        this.keyStroke = keyStroke;
        this.toolbarAction = toolbarAction;
    }

    public static SoapUIActionMapping of(ActionMapping mapping) {
        SoapUIActionMapping actionMapping = new SoapUIActionMapping(mapping.type(), mapping.actionClass(), mapping.actionId(),
                mapping.groupId(), mapping.name(), mapping.description(), mapping.iconPath(), mapping.keyStroke(),
                mapping.isToolbarAction());
        // An empty parameter becomes null, so performers get null rather than an empty string.
        actionMapping.param = mapping.param().isEmpty() ? null : mapping.param();
        return actionMapping;
    }

    public ActionMapping.Type getType() {
        return type;
    }

    /**
     * The action of this entry, or null when no such action can be had.
     */
    public AbstractSoapUIAction getAction() {
        SoapUIActionRegistry registry = Registries.getActionRegistry();
        // A class, when set, wins over the id; an empty id gives null without a registry lookup.
        if (actionClass != null) {
            return registry.getAction(actionClass);
        }
        return actionId.isEmpty() ? null : registry.getAction(actionId);
    }

    public String getActionId() {
        // With a class, the stored id is ignored and the id comes from the class.
        return actionClass != null ? SoapUIActionRegistry.getActionId(actionClass) : actionId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        // name must not be null; an empty one falls back to the action's name, then to the action
        // id.
        if (!name.isEmpty()) {
            return name;
        }
        AbstractSoapUIAction action = getAction();
        return action == null ? getActionId() : action.getName();
    }

    public String getDescription() {
        // Same fallback as the name, but null when no action can be had.
        if (!description.isEmpty()) {
            return description;
        }
        AbstractSoapUIAction action = getAction();
        return action == null ? null : action.getDescription();
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getKeyStroke() {
        return keyStroke;
    }

    public boolean isToolbarAction() {
        return toolbarAction;
    }

    /**
     * The parameter that the action is performed with, or null.
     */
    public String getParam() {
        return param;
    }
}
