/*
 * Shows the product's user agreement text in an extended info dialog titled with
 * ReadyApiCoreModule.READY_API_NAME. The action name, tooltip and dialog description come from a
 * message bundle keyed to this class, and the agreement text is read through
 * LicenseUtil.readLicenseText each time the action fires. A read failure is shown to the user as
 * an error message instead of the dialog.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.util.LicenseUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

@ActionConfiguration(targetType = Workspace.class)
public class ShowUserAgreementLicenseTextAction extends AbstractAction {

    /**
     * The same key supplies both the action name and its tooltip in the constructor.
     */
    private static final MessageSupport messages = MessageSupport.getMessages( ShowUserAgreementLicenseTextAction.class );

    public ShowUserAgreementLicenseTextAction() {
        super( messages.get( "ShowUserAgreementLicenseTextAction.LicenseDialog.Name" ) );
        putValue(SHORT_DESCRIPTION, messages.get( "ShowUserAgreementLicenseTextAction.LicenseDialog.Name" ));
    }

    public void actionPerformed( ActionEvent e ) {
        try {
            // The text is read anew on every click, so an IOException can occur at any invocation;
            // the dialog is sized at 600 by 500.
            UISupport.showExtendedInfo( ReadyApiCoreModule.READY_API_NAME,
                    messages.get( "ShowUserAgreementLicenseTextAction.LicenseDialog.Description" ),
                    LicenseUtil.readLicenseText(),
                    new Dimension( 600, 500 ) );
        } catch( IOException e1 ) {
            UISupport.showErrorMessage( e1 );
        }
    }
}
