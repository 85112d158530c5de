package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;

/**
 * Drops a REST request onto another method.
 */
public class RESTRequestToRESTMethodDropHandler extends AbstractModelItemDropHandler<RestRequest, RestMethod> {

    public RESTRequestToRESTMethodDropHandler() {
        super(RestRequest.class, RestMethod.class);
    }

    @Override
    protected boolean canDrop(RestRequest source, RestMethod target) {
        // A request is refused on the method it already belongs to.
        return source.getRestMethod() != target;
    }

    @Override
    protected void copy(RestRequest source, RestMethod target) {
        // The target takes the request. Removal from the old method comes only on a move.
        target.importRequest(source);
    }

    @Override
    protected void remove(RestRequest source) {
        // Takes the request out of the method it belongs to.
        source.getRestMethod().removeRequest(source);
    }
}
