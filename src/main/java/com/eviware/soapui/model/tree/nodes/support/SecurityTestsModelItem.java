/*
 * Placeholder model item for the security tests group node, with a localized name from its message
 * bundle and a fixed icon. It reports the given project as both its project and its parent.
 */
package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

/**
 * ModelItem for SecurityTests
 */
public class SecurityTestsModelItem extends EmptyModelItem
{
    private static final MessageSupport messages = MessageSupport.getMessages( SecurityTestsModelItem.class );

    private final WsdlProject project;

    public SecurityTestsModelItem( WsdlProject project )
    {
        super( messages.get( "SecurityTestsModelItem.Name" ), UISupport.createImageIcon( "/security_tests.png" ) );

        this.project = project;
    }

    @Override
    public WsdlProject getProject()
    {
        return project;
    }

    @Override
    public ModelItem getParent()
    {
        return project;
    }

}
