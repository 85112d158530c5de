/*
 * Adds a JMS route to a JMS virtual service, as a new mock operation built from a destination
 * dialog. perform shows the dialog and first tries to read a source JMS string from it. When that
 * string is present, the operation is created from the string. Otherwise a connection
 * configuration is assembled from the dialog's "JMS Server" and destination JNDI name fields and
 * used in its place. The static helper that assembles that configuration accepts any dialog
 * exposing those field names.
 */
package com.welvitro.servicev.action.jms;

import com.eviware.soapui.actions.support.LicensedAbstractSoapUIAction;
import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.JmsServer;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.dialogs.JmsDestinationDialogUtils;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.eviware.x.form.XFormDialog;
import com.google.inject.Inject;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.model.impl.jms.JmsServerBackedJmsConfiguration;

@ActionConfiguration(targetType = JmsMockService.class)
public class AddNewJmsRoute extends LicensedAbstractSoapUIAction<JmsMockService>
        implements VirtActionSoapUIAction<JmsMockService> {

    public static final String SOAPUI_ACTION_ID = "AddNewJmsRoute";

    @Override
    public boolean canCreateActionFor(GenericMockService genericMockService) {
        // Returns true only for JmsMockService instances and refuses every other mock service
        // type.
        return genericMockService instanceof JmsMockService;
    }

    /**
     * Created once in the constructor and reused for every dialog this action builds.
     */
    private JmsDestinationDialogUtils jmsDestinationDialogUtils;

    @Inject
    public AddNewJmsRoute() {
        super("JMS Route", "Creates a new JMS Route for this Virt", LicensedModule.ServiceV);
        setIconPath("/jms_route_toolbar_icon.png");
        jmsDestinationDialogUtils = new JmsDestinationDialogUtils();
    }

    @Override
    public void perform(JmsMockService jmsMockService, Object o) {
        XFormDialog dialog = jmsDestinationDialogUtils.createDestinationDialog(jmsMockService.getProject());
        // When the dialog is cancelled, no operation is created.
        if (dialog.show()) {
            String jmsFromJmsString = jmsDestinationDialogUtils.extractSourceJmsStringFromDialog(dialog);
            // A non-null source string takes precedence, and in that case the manual fields are
            // not read.
            if (jmsFromJmsString != null) {
                jmsMockService.createNewMockOperation(jmsFromJmsString);
            } else {
                JmsConnectionConfiguration jmsConfig = extractManualJmsConfigFromDialog(dialog, jmsMockService.getProject());
                if (jmsConfig != null) {
                    jmsMockService.createNewMockOperation(jmsConfig);
                }
            }
        }

    }

    public static JmsConnectionConfiguration extractManualJmsConfigFromDialog(XFormDialog destinationDialog, WsdlProjectPro project) {
        // The server is looked up by the name chosen in the "JMS Server" field. A match yields a
        // server-backed configuration; no match falls back to a plain ManualJmsConfiguration.
        JmsServer jmsServer = (JmsServer) project.getJmsServerContainer().getResourceByName((String) destinationDialog.getValue("JMS Server"));
        JmsConnectionConfiguration jmsConfig;
        if (jmsServer != null) {
            jmsConfig = new JmsServerBackedJmsConfiguration(jmsServer, jmsServer.createManualJmsConfiguration());
        } else {
            jmsConfig = new ManualJmsConfiguration();
        }
        // Both JNDI names are set whichever kind of configuration was built, each cast directly
        // from the dialog value.
        jmsConfig.setReceiveDestinationJndiName((String) destinationDialog.getValue("Receive Destination JNDI Name"));
        jmsConfig.setSendDestinationJndiName((String) destinationDialog.getValue("Send Destination JNDI Name"));
        return jmsConfig;
    }
}
