/*
 * Sends requests for repository details through one static, replaceable Handler. By default it
 * shows a RepositorySelectionDialog and returns null if the user cancels. All three public
 * overloads end in the collection form: a null collection means no preset choices, and a single
 * integration is wrapped into a one-entry list. setHandler and getHandler are package-private, so
 * only code in this package can swap out the dialog.
 */
package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.dialogs.RepositorySelectionDialog;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.Collection;

public class VcsUserInteractions {

    /**
     * Static and shared, so replacing it changes the behaviour of every later call.
     */
    private static Handler handler = new DefaultHandler();

    public static VcsRepositoryInfo getRepositoryInfoFromUser(WsdlProjectPro wsdlProjectPro) {
        // The cast selects the collection overload, since a bare null would also match the
        // VcsIntegration overload and not compile.
        return getRepositoryInfoFromUser(wsdlProjectPro, (Collection<VcsIntegrationEntry>)null);
    }

    public static VcsRepositoryInfo getRepositoryInfoFromUser(WsdlProjectPro wsdlProjectPro, Collection<VcsIntegrationEntry> knownVcsIntegrationChoices) {
        return handler.getRepositoryInfoFromUser(wsdlProjectPro, knownVcsIntegrationChoices);
    }

    public static VcsRepositoryInfo getRepositoryInfoFromUser(WsdlProjectPro wsdlProjectPro, VcsIntegration knownVcsIntegrationChoice) {
        Collection<VcsIntegrationEntry> integrationChoice = new ArrayList<VcsIntegrationEntry>();
        integrationChoice.add(new VcsIntegrationEntry(knownVcsIntegrationChoice.getName(), knownVcsIntegrationChoice.getDescription(), knownVcsIntegrationChoice));
        return VcsUserInteractions.getRepositoryInfoFromUser(wsdlProjectPro, integrationChoice);
    }

    static void setHandler(Handler handler) {
        VcsUserInteractions.handler = handler;
    }

    static Handler getHandler() {
        return handler;
    }

    private static class DefaultHandler implements Handler {
        @Override
        public VcsRepositoryInfo getRepositoryInfoFromUser(WsdlProjectPro wsdlProjectPro, Collection<VcsIntegrationEntry> knownVcsIntegrationChoices) {
            RepositorySelectionDialog repositorySelectionDialog = new RepositorySelectionDialog(wsdlProjectPro, knownVcsIntegrationChoices);
            UISupport.showDialog(repositorySelectionDialog);
            // Cancelling returns null instead of any partly entered repository info.
            if (repositorySelectionDialog.isCancelled()) {
                return null;
            } else {
                return repositorySelectionDialog.getVcsRepositoryInfo();
            }
        }
    }

    public static interface Handler {
        public VcsRepositoryInfo getRepositoryInfoFromUser(WsdlProjectPro wsdlProjectPro, Collection<VcsIntegrationEntry> knownVcsIntegrationChoices);
    }
}
