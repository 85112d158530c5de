package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * An action group whose entries are the ones its class lists in its {@link ActionGroup}
 * annotation, followed by those added later.
 */
public class DefaultSoapUIActionGroup<T extends ModelItem> implements SoapUIActionGroup {
    private final String id;
    private final String name;
    /**
     * Made on first read and guarded by this object's lock.
     */
    private List<SoapUIActionMapping> actionMappings;

    public DefaultSoapUIActionGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public synchronized List<SoapUIActionMapping> getActionMappings() {
        if (actionMappings == null) {
            actionMappings = new ArrayList<>();
            // Read from the runtime class, so a subclass's own annotation supplies the entries.
            ActionGroup actionGroup = getClass().getAnnotation(ActionGroup.class);
            if (actionGroup != null) {
                for (ActionMapping mapping : actionGroup.actions()) {
                    actionMappings.add(SoapUIActionMapping.of(mapping));
                }
            }
        }
        // The list itself is returned, so entries added later by addMapping show in it.
        return actionMappings;
    }

    public Class<? extends ModelItem> getDefaultTargetType() {
        ActionGroup actionGroup = getClass().getAnnotation(ActionGroup.class);
        // Without the annotation every model item is a target.
        return actionGroup == null ? ModelItem.class : actionGroup.defaultTargetType();
    }

    /**
     * Adds the entry after the one with the given action id, or at the end when there is none.
     */
    public synchronized void addMapping(String afterActionId, SoapUIActionMapping mapping) {
        List<SoapUIActionMapping> mappings = getActionMappings();
        for (int i = 0; i < mappings.size(); i++) {
            // The first matching action entry wins, so several entries added after one action end
            // up newest first: after A in [A, B], adding X then Y gives [A, Y, X, B].
            if (mappings.get(i).getType() == ActionMapping.Type.ACTION && mappings.get(i).getActionId().equals(afterActionId)) {
                mappings.add(i + 1, mapping);
                return;
            }
        }
        mappings.add(mapping);
    }
}
