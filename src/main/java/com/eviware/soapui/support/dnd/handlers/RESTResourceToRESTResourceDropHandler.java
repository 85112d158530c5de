package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.ModelItem;

/**
 * Drops a REST resource below another resource, which must not be below it.
 */
public class RESTResourceToRESTResourceDropHandler extends AbstractModelItemDropHandler<RestResource, RestResource> {

    public RESTResourceToRESTResourceDropHandler() {
        super(RestResource.class, RestResource.class);
    }

    @Override
    protected boolean canDrop(RestResource source, RestResource target) {
        // Walking up from the target: if the source is the target's ancestor, the drop is refused,
        // since a resource cannot go below itself.
        for (ModelItem item = target; item != null; item = item.getParent()) {
            if (item == source) {
                return false;
            }
        }
        // A direct child of the target is already where the drop would put it.
        return source.getParent() != target;
    }

    @Override
    protected void copy(RestResource source, RestResource target) {
        target.importChildResource(source);
    }

    @Override
    protected void remove(RestResource source) {
        source.removeFromParent();
    }
}
