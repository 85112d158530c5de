package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.EnterRestResourcesPanel;
import com.welvitro.ready.ui.ImportDefinitionPanel;
import com.welvitro.ready.ui.QuickStartDialog;
import com.welvitro.ready.ui.QuickStartOption;
import com.welvitro.ready.ui.WizardDialog;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.util.ScreenHelper;
import com.welvitro.servicev.ui.GenerateVirtPanel;
import com.welvitro.servicev.ui.SelectRoutingUrlPanel;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

/**
 * Quick-start action for creating a virtual API, offering three starting points that each lead to
 * a two-step wizard ending in a generate panel.
 */
public class QuickCreateVirtAction extends AbstractQuickStartAction {
    private final static MessageSupport messages = MessageSupport.getMessages( QuickCreateVirtAction.class );
    /**
     * The option labels are compared with equals against the option string passed to
     * getWizardDialog, so the dialog must hand back exactly these localized strings.
     */
    public static final String DEFINITION_OPTION = messages.get( "QuickCreateVirtAction.DefinitionOption" );
    public static final String REST_RESOURCES_OPTION = messages.get( "QuickCreateVirtAction.RestResourcesOption" );
    public static final String RECORDED_TRAFFIC_OPTION = messages.get( "QuickCreateVirtAction.RecordedTraffic" );
    private final String helpUrl;

    public QuickCreateVirtAction() {
        this( "Virtual API" );
    }

    public QuickCreateVirtAction(String action) {
        super( action, "/serviceV_icon.png" );
        // The help URL is resolved once here and shared by the start dialog and every wizard
        // dialog built by this instance.
        helpUrl = UISupport.modifyUrl( "/servicev/tutorials/creating-virt/basic-concepts.html", 0 );
    }

    protected void sendAnalytics() {
        Analytics.trackAction( AnalyticsManager.Category.ACTION, ReadyApiActions.START_QUICK_NEW_VIRT_WIZARD );
    }

    protected QuickStartDialog getQuickStartDialog() {
        // List order sets the order the options are shown in; only the recorded-traffic option
        // supplies a button label and the extra true flag.
        List<QuickStartOption> options = Arrays.asList(
                new QuickStartOption( DEFINITION_OPTION, messages.get( "QuickCreateVirtAction.DefinitionOption.Description" ) ),
                new QuickStartOption( RECORDED_TRAFFIC_OPTION, messages.get( "QuickCreateVirtAction.RecordedTraffic.Description" ),
                        messages.get( "QuickCreateVirtAction.RecordedTraffic.ButtonLabel" ), true ),
                new QuickStartOption( REST_RESOURCES_OPTION, messages.get( "QuickCreateVirtAction.RestResourcesOption.Description" ) ) );
        return new QuickStartDialog( messages.get( "QuickCreateVirtAction.StartDialog.Title" ), options,
                messages.get( "QuickCreateVirtAction.StartDialog.HelpLinkText" ),
                helpUrl,
                LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule( LicensedModule.ServiceV ),
                messages.get( "QuickCreateVirtAction.StartDialog.Header" ) );
    }

    @Override
    public WizardDialog getWizardDialog(String option) {
        // The REST resources option gets its own header; every other option is formatted into a
        // shared header, so that message must hold one format placeholder for the option label.
        String header = option.equals( REST_RESOURCES_OPTION ) ?
                messages.get( "QuickCreateVirtAction.WizardDialog.RestResourcesHeader" ) :
                String.format( messages.get( "QuickCreateVirtAction.WizardDialog.SelectedOptionHeader" ), option );
        return new WizardDialog( messages.get( "QuickCreateVirtAction.WizardDialog.Title" ), header,
                new Dimension( ScreenHelper.getScaledValue( 700 ), ScreenHelper.getScaledValue( 550 ) ),
                makeWizardPanels( option ),
                messages.get( "QuickCreateVirtAction.WizardDialog.HelpText" ),
                helpUrl );
    }

    private List<WizardStepPanel> makeWizardPanels(String option) {
        // Each branch records which start path was chosen before building panels, so the analytics
        // event fires once per wizard built.
        if( option.equals( DEFINITION_OPTION ) ) {
            Analytics.trackAction( AnalyticsManager.Category.ACTION, ReadyApiActions.START_QUICK_NEW_VIRT_CREATE_FROM_DESC );
            return Arrays.<WizardStepPanel> asList( new ImportDefinitionPanel(),
                    new GenerateVirtPanel( false ) );
        } else if( option.equals( REST_RESOURCES_OPTION ) ) {
            Analytics.trackAction( AnalyticsManager.Category.ACTION, ReadyApiActions.START_QUICK_NEW_VIRT_CREATE_FROM_REST );
            return Arrays.<WizardStepPanel> asList( new EnterRestResourcesPanel(),
                    new GenerateVirtPanel( false ) );
        } else if( option.equals( RECORDED_TRAFFIC_OPTION ) ) {
            Analytics.trackAction( AnalyticsManager.Category.ACTION, ReadyApiActions.START_QUICK_NEW_VIRT_CREATE_FROM_RECORD );
            // Recording uses both the routing panel and GenerateVirtPanel with true, and both
            // point to the same recording help page.
            return Arrays.<WizardStepPanel> asList(
                    new SelectRoutingUrlPanel(
                            messages.get( "QuickCreateVirtAction.RecordedTraffic.SelectRoutingUrlPanel.HelpText" ),
                            "/servicev/create/recording-with-wizard.html" ),
                    new GenerateVirtPanel( true,
                            messages.get( "QuickCreateVirtAction.RecordedTraffic.GenerateVirtPanel.HelpText" ),
                            "/servicev/create/recording-with-wizard.html" ) );
        } else {
            // Any label outside the three constants throws an Error rather than an exception, so
            // ordinary catch blocks for Exception will not handle it.
            throw new Error( "Unknown option: " + option );
        }
    }
}
