package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;

/**
 * Drops a REST resource at the top of a service.
 */
public class RESTResourceToRESTServiceDropHandler extends AbstractModelItemDropHandler<RestResource, RestService> {

    public RESTResourceToRESTServiceDropHandler() {
        super(RestResource.class, RestService.class);
    }

    @Override
    protected boolean canDrop(RestResource source, RestService target) {
        // A resource already at the top of this service is refused.
        return source.getParent() != target;
    }

    @Override
    protected void copy(RestResource source, RestService target) {
        // The service takes the resource. Removal from the old parent comes only on a move.
        target.importResource(source);
    }

    @Override
    protected void remove(RestResource source) {
        // Takes the resource out of the parent it had before.
        source.removeFromParent();
    }
}
