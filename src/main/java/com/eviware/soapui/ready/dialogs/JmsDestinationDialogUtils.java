package com.eviware.soapui.ready.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.x.form.XFormDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * The dialog that asks for the destinations of a new JMS route: an endpoint string, or a JMS
 * server of the project with the JNDI names to receive from and to send to.
 */
public class JmsDestinationDialogUtils {
    public static final String ENDPOINT = "Endpoint";

    /**
     * All four fields are plain text; ENDPOINT is public so readers of the dialog use the same
     * label as the key.
     */
    public XFormDialog createDestinationDialog(WsdlProject project) {
        XFormDialog dialog = new XFormDialog("New JMS Route");
        dialog.addTextField(ENDPOINT);
        dialog.addTextField("JMS Server");
        dialog.addTextField("Receive Destination JNDI Name");
        dialog.addTextField("Send Destination JNDI Name");
        return dialog;
    }

    /**
     * The endpoint string that was typed, or null when the route is given by server and names.
     */
    public String extractSourceJmsStringFromDialog(XFormDialog dialog) {
        String endpoint = (String) dialog.getValue(ENDPOINT);
        // Text that is empty or only whitespace gives null, which means server and names are used;
        // otherwise the trimmed text.
        return StringUtils.isBlank(endpoint) ? null : endpoint.trim();
    }
}
