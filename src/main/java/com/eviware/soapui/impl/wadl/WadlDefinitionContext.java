package com.eviware.soapui.impl.wadl;

import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;

/**
 * The WADL document that defines a REST service.
 */
public class WadlDefinitionContext extends AbstractDefinitionContext {

    /**
     * The url of the WADL document is all this context adds to its base.
     */
    public WadlDefinitionContext(String url) {
        super(url);
    }
}
