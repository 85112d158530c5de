/*
 * Links a project to a Zephyr project, version and cycle through a dialog with three cascading
 * combo boxes. perform checks the licence, then showMappingDialog builds the form once, and
 * initialSelection fills it from the server each time it opens. Choosing a project reloads the
 * versions and clears the cycles, and choosing a version reloads the cycles. The load methods fill
 * shared name-to-id maps, and on OK these turn the selected names into ids stored on the project.
 * The project is then saved, warned about the first blank field and announced on the event bus.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.zephyr.ProjectMappingNotificationMessage;
import com.eviware.soapui.plugins.zephyr.RestClient;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.welvitro.ready.core.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@ActionConfiguration( targetType = WsdlProjectPro.class )
public class ProjectZephyrConfigurationAction extends AbstractSoapUIAction<WsdlProjectPro> {
    /**
     * Blank first entry of every option list, meaning nothing is selected at that level.
     */
    private static final String EMPTY = "";
    /**
     * These keys are the field labels, the keys of the value map the dialog returns, and the
     * prefixes of the warning text.
     */
    private static final String PROJECT_NAME_KEY = "Project Name";
    private static final String VERSION_KEY = "Version";
    private static final String CYCLE_KEY = "Cycle";
    /**
     * Created lazily on the first call and reused afterwards, so the field listeners work on this
     * action instance's state.
     */
    private XFormDialog dialog;
    private XForm form;
    private RestClient restClient;
    /**
     * Maps from display name to Zephyr id, replaced by each load method and read on OK to resolve
     * the chosen names.
     */
    private Map<String, String> projectIds;
    private Map<String, String> versionIds;
    private Map<String, String> cycleIds;

    public ProjectZephyrConfigurationAction() {
        super( "Map to Zephyr", "Sets project level Zephyr configurations" );
    }

    @Override
    public void perform( WsdlProjectPro project, Object param ) {
        // Stops before any dialog or server call when the licence check fails.
        if( !LicenseCheckUtils.userHasAccessToSoapUING() ) {
            UISupport.showErrorMessage( "No valid license is available for this feature!" );
            return;
        }
        showMappingDialog( project, param );
    }

    /**
     * The mapping dialog, once the licence check passed.
     */
    void showMappingDialog( WsdlProjectPro project, Object param ) {
        // The form and its listeners are built only once; later calls reuse them and only refresh
        // options and values.
        if( dialog == null ) {
            XFormDialogBuilder builder = XFormFactory.createDialogBuilder( "Map to Zephyr" );
            form = builder.createForm( "" );
            // On a project change, the old version and cycle ids are dropped so they cannot be
            // used under the new project. Versions are refetched only for a non-blank project. The
            // cycle list is cut back to the blank entry because no version is chosen yet.
            form.addComboBox( PROJECT_NAME_KEY, new String[] {}, "Sets Zephyr Project" ).addFormFieldListener( ( sourceField, newValue, oldValue ) -> {
                List<String> newVersions = new ArrayList<>();
                versionIds = Collections.emptyMap();
                cycleIds = Collections.emptyMap();
                if( !StringUtils.isNullOrEmpty( newValue ) ) {
                    newVersions = loadVersions( restClient, newValue );
                }
                else {
                    newVersions.add( 0, EMPTY );
                }
                form.setOptions( VERSION_KEY, newVersions.toArray() );
                form.getFormField( VERSION_KEY ).setValue( EMPTY );
                form.setOptions( CYCLE_KEY, new String[] { EMPTY } );
                form.getFormField( CYCLE_KEY ).setValue( EMPTY );
            } );
            form.addComboBox( VERSION_KEY, new String[] {}, "Sets Zephyr Project Version" ).addFormFieldListener( ( sourceField, newValue, oldValue ) -> {
                List<String> newCycles = new ArrayList<>();
                cycleIds = Collections.emptyMap();
                if( !StringUtils.isNullOrEmpty( newValue ) ) {
                    // The listener receives only the new version, so the project comes from the
                    // form; both ids are needed to fetch cycles.
                    newCycles = loadCycles( restClient, form.getComponentValue( PROJECT_NAME_KEY ), newValue );
                }
                else {
                    newCycles.add( 0, EMPTY );
                }
                form.setOptions( CYCLE_KEY, newCycles.toArray() );
                form.getFormField( CYCLE_KEY ).setValue( EMPTY );
            } );
            form.addComboBox( CYCLE_KEY, new String[] {}, "Sets Zephyr Cycle" );
            dialog = builder.buildDialog( builder.buildOkCancelHelpActions( "/integrations/zephyr.html" ),
                    "Map Project [" + project.getName() + "] to Zephyr", UISupport.OPTIONS_ICON );
        }
        // Options are reloaded every time the dialog opens, so the lists match the server at that
        // moment.
        StringToStringMap values = initialSelection( project, param );
        values = dialog.show( values );
        // 1 is the dialog's OK result
        if( dialog.getReturnValue() == 1 ) {
            String projectName = values.get( PROJECT_NAME_KEY );
            String versionName = values.get( VERSION_KEY );
            String cycleName = values.get( CYCLE_KEY );
            project.setZephyrProjectName( projectName );
            // Ids are resolved from the maps filled while the dialog was open, so they belong to
            // the lists the user chose from.
            project.setZephyrProjectId( projectIds.get( projectName ) );
            project.setZephyrVersionName( versionName );
            project.setZephyrVersionId( versionIds.get( versionName ) );
            project.setZephyrCycleName( cycleName );
            project.setZephyrCycleId( cycleIds.get( cycleName ) );
            // Only the first blank field, checked in the order project, version, cycle, is
            // reported. The names and ids above are stored anyway.
            showMissingFieldWarning( projectName, versionName, cycleName );

            // Tells listeners whether the project now counts as mapped, keyed by project id.
            EventBus.getEventBus().post( new ProjectMappingNotificationMessage( project.isMappedToZephyr(), project.getId() ) );
            Analytics.trackAction( ReadyApiActions.SET_ZEPHYR_PROJECT_SETTINGS );
        }
    }

    /**
     * Returns an empty map when the project or form is null. Each level is preselected only if its
     * stored name is non-empty and appears in the freshly fetched list; otherwise that level is
     * blank and deeper levels offer only the blank entry. For example, stored project "Alpha"
     * found but version "2.0" not found gives project Alpha, version blank, cycle options {""}.
     */
    private StringToStringMap initialSelection( WsdlProjectPro modelItem, Object param ) {
        StringToStringMap values = new StringToStringMap();
        if( modelItem != null && form != null ) {
            // The client is fetched again on each open and kept for the listeners to use.
            restClient = RestClient.getInstance();
            versionIds = Collections.emptyMap();
            cycleIds = Collections.emptyMap();

            // Must run before any version or cycle load, since those look up ids in projectIds.
            List<String> projectKeys = loadProjects( restClient );
            form.setOptions( PROJECT_NAME_KEY, projectKeys.toArray() );

            String defaultProjectName = modelItem.getZephyrProjectName();
            if( StringUtils.isNullOrEmpty( defaultProjectName ) || !projectKeys.contains( defaultProjectName ) ) {
                values.put( PROJECT_NAME_KEY, EMPTY );
                form.setOptions( VERSION_KEY, new String[] { EMPTY } );
                form.setOptions( CYCLE_KEY, new String[] { EMPTY } );
            }
            else {
                values.put( PROJECT_NAME_KEY, defaultProjectName );
                List<String> versions = loadVersions( restClient, defaultProjectName );
                form.setOptions( VERSION_KEY, versions.toArray() );

                String defaultVersionName = modelItem.getZephyrVersionName();
                if( StringUtils.isNullOrEmpty( defaultVersionName ) || !versions.contains( defaultVersionName ) ) {
                    values.put( VERSION_KEY, EMPTY );
                    form.setOptions( CYCLE_KEY, new String[] { EMPTY } );
                }
                else {
                    values.put( VERSION_KEY, defaultVersionName );
                    List<String> cycles = loadCycles( restClient, defaultProjectName, defaultVersionName );
                    form.setOptions( CYCLE_KEY, cycles.toArray() );

                    String defaultCycleName = modelItem.getZephyrCycleName();
                    if( StringUtils.isNullOrEmpty( defaultCycleName ) || !cycles.contains( defaultCycleName ) ) {
                        values.put( CYCLE_KEY, EMPTY );
                    }
                    else {
                        values.put( CYCLE_KEY, defaultCycleName );
                    }
                }
            }
        }

        return values;
    }

    /**
     * Replaces projectIds and returns the blank entry followed by the project names in the map's
     * key order.
     */
    private List<String> loadProjects( RestClient restClient ) {
        projectIds = restClient.getJiraProjects();
        List<String> projectKeys = new ArrayList<>();
        //empty option is required for proper functioning
        projectKeys.add( 0, EMPTY );
        projectKeys.addAll( projectIds.keySet() );
        return projectKeys;
    }

    private List<String> loadVersions( RestClient restClient, String projectName ) {
        // The project id comes from projectIds, so a name missing from the last project load gives
        // a lookup of null.
        versionIds = restClient.getProjectVersions( projectIds.get( projectName ) );
        List<String> versions = new ArrayList<>();
        //empty option is required for proper functioning
        versions.add( 0, EMPTY );
        versions.addAll( versionIds.keySet() );
        return versions;
    }

    private List<String> loadCycles( RestClient restClient, String projectName, String versionName ) {
        // Needs ids from both projectIds and versionIds, so the versions of the same project must
        // have been loaded first.
        cycleIds = restClient.getCycles( projectIds.get( projectName ), versionIds.get( versionName ) );
        List<String> cycles = new ArrayList<>();
        //empty option is required for proper functioning
        cycles.add( 0, EMPTY );
        cycles.addAll( cycleIds.keySet() );
        return cycles;
    }

    private void showMissingFieldWarning( String projectName, String versionName, String cycleName ) {
        // The field key is prepended, so a blank version gives "Version field has been left blank.
        // Please select a version to map the project to Zephyr."
        String warningMessage = " field has been left blank. Please select a %s to map the project to Zephyr.";
        if( StringUtils.isNullOrEmpty( projectName ) ) {
            UISupport.showInfoMessage( PROJECT_NAME_KEY + String.format( warningMessage, "project" ), "Warning" );
        }
        else if( StringUtils.isNullOrEmpty( versionName ) ) {
            UISupport.showInfoMessage( VERSION_KEY + String.format( warningMessage, "version" ), "Warning" );
        }
        else if( StringUtils.isNullOrEmpty( cycleName ) ) {
            UISupport.showInfoMessage( CYCLE_KEY + String.format( warningMessage, "cycle" ), "Warning" );
        }
    }
}
