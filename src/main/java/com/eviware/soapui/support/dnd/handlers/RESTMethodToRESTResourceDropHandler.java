package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;

/**
 * Drops a REST method onto another resource.
 */
public class RESTMethodToRESTResourceDropHandler extends AbstractModelItemDropHandler<RestMethod, RestResource> {

    public RESTMethodToRESTResourceDropHandler() {
        super(RestMethod.class, RestResource.class);
    }

    @Override
    protected boolean canDrop(RestMethod source, RestResource target) {
        // A method is refused on the resource it already belongs to.
        return source.getResource() != target;
    }

    @Override
    protected void copy(RestMethod source, RestResource target) {
        // The target takes the method. Removal from the old resource comes only on a move.
        target.importMethod(source);
    }

    @Override
    protected void remove(RestMethod source) {
        // Takes the method out of the resource it belongs to.
        source.getResource().removeMethod(source);
    }
}
