/*
 * Toolbar Add Assertion action for the mock service or mock operation in the current context.
 * getTargetModelItem returns the context item only when shouldBeEnabledFor accepts it. perform
 * opens an add-assertion action on that item and records an analytics event whose key and fields
 * depend on whether the target is a service or an operation.
 */
package com.welvitro.servicev.action.virt;

import com.eviware.soapui.actions.support.LicensedAbstractSoapUIAction;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddAssertionAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.ContextModelItemProvider;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockOperation;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

@ActionConfiguration(targetType = ModelItem.class)
public class NewVirtAssertionFromToolbar extends LicensedAbstractSoapUIAction<ModelItem> implements TargetProvider<ModelItem> {

    private ContextModelItemProvider<ModelItem> modelItemProvider;

    public NewVirtAssertionFromToolbar() {
        super("Add Assertion", "Adds an assertion", LicensedModule.ServiceV);
        modelItemProvider = new ContextModelItemProvider<>(ModelItem.class);
    }

    @Override
    public void perform(ModelItem target, Object o) {
        if (target instanceof AbstractMockService) {
            new AddAssertionAction((AbstractMockService) target).actionPerformed(null);
            // Service events carry the service's analytics type string, while operation events
            // carry the class toString, which is "class " followed by the fully qualified name.
            Analytics.trackAction(ReadyApiActions.ADD_VIRT_ASSERTION, "Virtual Service", ((AbstractMockService) target).getAnalyticsTypeString());

        } else if (target instanceof AbstractMockOperation) {
            new AddAssertionAction((AbstractMockOperation) target).actionPerformed(null);
            Analytics.trackAction(ReadyApiActions.ADD_VIRT_OPERATION_ASSERTION,
                    "VirtOperation", target.getClass().toString());
        }
    }

    @Override
    public boolean shouldBeEnabledFor(ModelItem modelItem) {
        // TCP services and operations are rejected before the general check, so they stay excluded
        // even if they extend the abstract mock types.
        if (modelItem instanceof TcpVirtMockService || modelItem instanceof TcpMockOperation) {
            return false;
        }
        if (modelItem instanceof AbstractMockService || modelItem instanceof AbstractMockOperation) {
            return true;
        }
        // Any other item, including null, leaves the action disabled.
        return false;
    }

    @Override
    public ModelItem getTargetModelItem() {
        ModelItem currTarget = modelItemProvider.getTargetModelItem();
        // A rejected item is turned into null, so the toolbar has no target for it.
        return shouldBeEnabledFor(currTarget) ?  currTarget : null;

    }
}
