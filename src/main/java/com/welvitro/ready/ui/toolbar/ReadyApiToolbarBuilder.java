package com.welvitro.ready.ui.toolbar;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.ui.SelectedModelItemProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Builds a toolbar from the toolbar entries of an action group and the components of the toolbar
 * group with the same id. A button is enabled while its action is, and performs the action on the
 * action's target, or else on the selected model item.
 */
@Singleton
public class ReadyApiToolbarBuilder {
    public static final String NAVIGATION_GROUP = "ReadyApiToolbarNavigationActionGroup";

    private final SoapUIActionRegistry actionRegistry;
    private final ReadyApiToolbarComponentRegistry componentRegistry;

    @Inject
    public ReadyApiToolbarBuilder(SoapUIActionRegistry actionRegistry, ReadyApiToolbarComponentRegistry componentRegistry) {
        this.actionRegistry = actionRegistry;
        this.componentRegistry = componentRegistry;
    }

    /**
     * Each call builds a new toolbar: actions first, then components. A group id known to neither
     * registry gives an empty toolbar.
     */
    public JToolBar buildToolbar(String groupId) {
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setOpaque(false);
        toolbar.setName(groupId);
        SoapUIActionGroup actionGroup = actionRegistry.getActionGroup(groupId);
        if (actionGroup != null) {
            for (SoapUIActionMapping mapping : actionGroup.getActionMappings()) {
                if (mapping.getType() == ActionMapping.Type.SEPARATOR) {
                    toolbar.addSeparator();
                } else if (mapping.getType() == ActionMapping.Type.ACTION && mapping.isToolbarAction() && mapping.getAction() != null) {
                    toolbar.add(createButton(mapping, mapping.getAction()));
                }
            }
        }
        ToolbarComponentGroup componentGroup = componentRegistry.getToolbarComponentGroup(groupId);
        if (componentGroup != null) {
            // Items come in the order of the group's sorted set, and items that are not components
            // are skipped.
            for (ToolbarItem item : componentGroup.getToolbarItems()) {
                if (item instanceof Component) {
                    toolbar.add((Component) item);
                }
            }
        }
        return toolbar;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private JButton createButton(SoapUIActionMapping mapping, AbstractSoapUIAction action) {
        // The button text is the trimmed name. An empty icon path gives a text-only button, and
        // getIconPath must not return null.
        Action swingAction = new AbstractAction(mapping.getName().trim(), mapping.getIconPath().isEmpty() ? null
                : UISupport.createImageIcon(mapping.getIconPath())) {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The target is chosen at click time, so it follows the selection as it is then.
                ModelItem target = action instanceof TargetProvider ? ((TargetProvider) action).getTargetModelItem()
                        : SelectedModelItemProvider.getInstance().getSelectedModelItem();
                action.perform(target, mapping.getParam());
            }
        };
        swingAction.putValue(Action.SHORT_DESCRIPTION, mapping.getDescription());
        // This copies only the starting state; the listener below keeps it in step.
        swingAction.setEnabled(action.isEnabled());
        JButton button = UISupport.createToolbarButton(swingAction);
        button.setName(mapping.getActionId());
        action.addPropertyChangeListener(event -> {
            if ("enabled".equals(event.getPropertyName())) {
                swingAction.setEnabled(action.isEnabled());
            } else if ("name".equals(event.getPropertyName()) && button.getText().equals(event.getOldValue())) {
                button.setText(action.getName());
            }
        });
        return button;
    }
}
