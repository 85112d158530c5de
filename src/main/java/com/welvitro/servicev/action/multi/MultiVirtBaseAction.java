package com.welvitro.servicev.action.multi;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.action.SoapUIMultiAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.ArrayList;
import java.util.List;

/**
 * An action on several virtual services chosen at once; one target is a choice of one.
 */
public abstract class MultiVirtBaseAction<T extends ModelItem> extends AbstractSoapUIAction<ModelItem>
        implements SoapUIMultiAction {

    protected MultiVirtBaseAction(String name, String description) {
        super(name, description);
    }

    public abstract void perform(ModelItem[] targets, Object param);

    public abstract boolean applies(ModelItem modelItem);

    @Override
    public void perform(ModelItem target, Object param) {
        // A single target goes through the same path as a choice of one.
        perform(new ModelItem[]{target}, param);
    }

    /**
     * The virtual services among the targets.
     */
    protected SvpMockService[] transformToMockServicesArray(ModelItem[] targets) {
        List<SvpMockService> services = new ArrayList<>();
        for (ModelItem target : targets) {
            // Items that are not virtual services, or that the subclass rejects, are skipped; the
            // array is empty when none match.
            if (target instanceof SvpMockService && applies(target)) {
                services.add((SvpMockService) target);
            }
        }
        return services.toArray(new SvpMockService[0]);
    }
}
