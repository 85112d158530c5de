package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;

public class VcsUtils {

    /**
     * Convenience method for user ui. The flow is:
     *  1. Get a repository information (name-id and information to access the remote repository (e.g. username, password,
     *     or key) from the user.
     *  2. Activate the chosen integration for the project.
     *  3. Refresh the menu and set up the remote repository using the entered information.
     * @param projectToBeDownloaded The project
     * @return True if successful, otherwise false
     */
    public static boolean activateAnyVcsForProject(WsdlProjectPro projectToBeDownloaded) {
        // Only composite projects can be put under version control here. Anything else, or null,
        // fails at once without asking the user.
        if (projectToBeDownloaded == null || !projectToBeDownloaded.isComposite()) {
            return false;
        }

        // The analytics event is sent before the dialog opens, so it counts opened dialogs even
        // when the user cancels.
        sendAnalyticsAction(ReadyApiActions.OPEN_REMOTE_REPOSITORY_SETTINGS_DIALOG, projectToBeDownloaded);
        VcsRepositoryInfo vcsRepositoryInfo = VcsUserInteractions.getRepositoryInfoFromUser(projectToBeDownloaded);
        if (vcsRepositoryInfo == null) {
            return false;
        }
        VcsIntegration vcsIntegration = vcsRepositoryInfo.getVcsIntegration();
        if (vcsIntegration.activateFor(projectToBeDownloaded) == ActivationStatus.SUCCESSFUL) {
            // The menu is refreshed only after a successful activation, so actions that depend on
            // the integration appear. This happens before the remote setup, so it still runs if
            // the setup fails.
            UISupport.refreshMenu();
            return vcsIntegration.setupRemoteRepository(projectToBeDownloaded, vcsRepositoryInfo.getRepositoryIdentifier(), vcsRepositoryInfo.getCredentialsProvider());
        } else {
            return false;
        }
    }

    /**
     * Convenience method for user ui. The flow is:
     *  1. Get a repository information (name-id and information to access the remote repository (e.g. username, password,
     *     or key) from the user, unless the project already has a remote repository.
     *  2. Set up the remote repository. <b>Does not push to remote repository.</b>
     * @param projectToBeDownloaded The project
     * @return True if successful, otherwise false
     */
    public static boolean addRemoteRepositoryForVcs(WsdlProjectPro projectToBeDownloaded) {
        if (projectToBeDownloaded == null || !projectToBeDownloaded.isComposite()) {
            return false;
        }

        // Null from the registry means the project has no active integration. A remote cannot be
        // added then, so the method returns false.
        VcsIntegration vcsIntegrationByProject = SimpleVcsIntegrationRegistry.instance().getVcsIntegrationByProject(projectToBeDownloaded);
        if (vcsIntegrationByProject == null) {
            return false;
        }

        if (vcsIntegrationByProject.hasRemoteRepository(projectToBeDownloaded)){
            // An existing remote counts as success, and it is not changed.
            return true;
        }

        sendAnalyticsAction(ReadyApiActions.OPEN_REMOTE_REPOSITORY_SETTINGS_DIALOG, projectToBeDownloaded);
        // The dialog offers only the project's current integration.
        VcsRepositoryInfo vcsRepositoryInfo = VcsUserInteractions.getRepositoryInfoFromUser(projectToBeDownloaded, vcsIntegrationByProject);
        if (vcsRepositoryInfo == null) {
            return false;
        }
        else {
            return vcsIntegrationByProject.setupRemoteRepository(projectToBeDownloaded, vcsRepositoryInfo.getRepositoryIdentifier(), vcsRepositoryInfo.getCredentialsProvider());
        }
    }

    public static void sendAnalyticsAction(ReadyApiActions actionToTrack, WsdlProjectPro projectToBeDownloaded) {
        // Analytics reports UNKNOWN when there is no project or no integration registered for it.
        String type = "UNKNOWN";
        if (projectToBeDownloaded != null) {
            VcsIntegration vcsIntegrationByProject = SimpleVcsIntegrationRegistry.instance().getVcsIntegrationByProject(projectToBeDownloaded);
            if (vcsIntegrationByProject != null) {
                type = vcsIntegrationByProject.getName();
            }
        }
        Analytics.trackAction(actionToTrack, "Vcs", type);
    }

    public static void sendAnalyticsAction(String actionType) {
        // The same value is sent under both the Type key and the GitActionType key.
        Analytics.trackAction(ReadyApiActions.GIT_ACTION, "Type", actionType, "GitActionType", actionType);
    }
}
