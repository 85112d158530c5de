/*
 * Builds the editor panel for a test step that runs or stops a virt: an editable URL combo, an
 * editable title combo and a Run/Stop radio pair, each of which writes its value into the step as
 * the user changes it. URL options are a fixed "localhost" entry, the project's saved virt servers
 * and the servers reported over the event bus. Title options are the project's mock service names
 * for "localhost", or an event-bus reply for any other URL. While code changes a combo,
 * updatingField holds that combo so its item listener does not write back into the step, and
 * propertyChange copies step changes back into the widgets.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.config.VirtServerConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.messages.AvailableVirtServersMessage;
import com.welvitro.ready.messages.VirtInfoMessageRequest;
import com.welvitro.ready.messages.VirtInfoMessageResponse;
import com.welvitro.ready.messages.VirtServerInfoRequestMessage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.engio.mbassy.listener.Handler;

public class VirtRunnerTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<VirtRunnerTestStep> {

    private static final String urlLabel = "Virt URL";
    private static final String urlHint = "Enter Virt URL";

    private static final String titleLabel = "Virt name (title)";
    private static final String titleHint = "Enter Virt Name (Title)";

    private static final String runLabel = "Run";
    private static final String runHint = "Select for Run Virt";

    private static final String stopLabel = "Stop";
    private static final String stopHint = "Select for Stop Virt";

    private final ReadyApiEventBus eventBus = EventBus.getEventBus();
    private final int spacing = 5;
    ButtonGroup actionGroup = new ButtonGroup();
    private VirtRunnerTestStep testStep;
    private SimpleForm form;
    private JComboBox urlComboBox;
    private JComboBox titleComboBox;
    private JRadioButton runButton;
    private JRadioButton stopButton;
    /**
     * Fixed size for both combos: 425 by 22 on Mac, 400 by 22 elsewhere.
     */
    private Dimension fieldSize = UISupport.isMac() ? new Dimension( 425, 22 ) : new Dimension( 400, 22 );
    /**
     * Combo currently being changed by code, or null; each item listener returns early when it
     * finds its own combo here, and every writer clears it again in a finally block.
     */
    private Object updatingField = null;
    /**
     * Servers from the latest AvailableVirtServersMessage; the list is replaced whole on each
     * message and listed after the project's own servers in the URL combo.
     */
    private List<AvailableVirtServersMessage.VirtServerInfo> discoveredServers = new ArrayList<AvailableVirtServersMessage.VirtServerInfo>();

    public VirtRunnerTestStepDesktopPanel( VirtRunnerTestStep testStep ) {
        super( testStep );
        // Registered first so the @Handler methods can receive the replies to requests this panel
        // posts.
        eventBus.register( this );
        this.testStep = testStep;
        try {
            buildDesktopPanelUI();
        }
        catch( Exception e ) {
            Logging.logError( e );
        }

        refreshPanel();
    }

    @Override
    protected Component buildToolbar() {
        // Returning null leaves this panel without a toolbar.
        return null;
    }

    @Override
    protected Component buildViewContainer() {
        // Fields are appended in the order URL, title, action; refreshTitleOptions reads the URL
        // combo and returns early while the title combo does not exist yet.
        form = new SimpleForm();
        form.addSpace( 10 );

        buildUrlField();
        buildTitleField();
        buildActionField();

        return form.getPanel();
    }

    private void refreshPanel() {
        refreshTitleOptions();
    }

    private void buildUrlField() {
        urlComboBox = form.appendComboBox( urlLabel, new String[0], urlHint );
        // Requests the list of known virt servers without waiting; the reply reaches
        // handleDiscoveredServersMessage, which refills this combo.
        eventBus.postAsync( new VirtServerInfoRequestMessage() );
        urlComboBox.setPreferredSize( fieldSize );
        urlComboBox.setMinimumSize( fieldSize );
        urlComboBox.setMaximumSize( fieldSize );
        urlComboBox.setEditable( true );
        urlComboBox.addItemListener( new ItemListener() {
            @Override
            public void itemStateChanged( ItemEvent event ) {
                // Deselection events are ignored; only the newly selected item is stored.
                if( event.getStateChange() != ItemEvent.SELECTED )
                    return;

                // Skips changes made by code through setSelectedUrl or populateUrlOptions, so they
                // are not written back into the step.
                if( updatingField == urlComboBox )
                    return;

                testStep.setUrl( getSelectedUrl() );
                // A new URL can change which titles exist, so the title list is rebuilt.
                refreshTitleOptions();
            }
        } );
        // Shows the step's stored URL; if it differs from the empty selection, setSelectedUrl also
        // calls refreshPanel, which returns at once because the title combo is not built yet.
        setSelectedUrl( testStep.getUrl() );
        form.addSpace( spacing );
    }

    private void buildTitleField() {

        // Starts with one empty entry so the combo has an item before any titles are loaded.
        titleComboBox = form.appendComboBox( titleLabel, new String[] { "" }, titleHint );
        titleComboBox.setPreferredSize( fieldSize );
        titleComboBox.setEditable( true );
        titleComboBox.setMinimumSize( fieldSize );
        titleComboBox.setMaximumSize( fieldSize );
        titleComboBox.addItemListener( new ItemListener() {
            @Override
            public void itemStateChanged( ItemEvent event ) {
                if( event.getStateChange() != ItemEvent.SELECTED )
                    return;

                if( updatingField == titleComboBox )
                    return;

                // Stores the picked or typed title as the step's server.
                testStep.setServer( getSelectedTitle() );
            }
        } );

        // Shows the step's stored server without writing it back, because updatingField is set
        // during the change.
        setSelectedTitle( testStep.getServer() );
        form.addSpace( spacing );
    }

    private void buildActionField( ) {

        JPanel actionPanel = new JPanel();
        actionPanel.setLayout( new BoxLayout( actionPanel, BoxLayout.X_AXIS ) );

        runButton = createRadioButton( runLabel, runHint );
        runButton.addChangeListener( new ChangeListener() {

            @Override
            public void stateChanged( ChangeEvent event ) {
                // ChangeListener also fires for rollover and press changes, so the action is
                // written only while this button is selected, possibly several times with the same
                // value.
                if( runButton.isSelected() ) {
                    testStep.setAction( "run" );
                }
            }
        } );

        stopButton = createRadioButton( stopLabel, stopHint );
        stopButton.addChangeListener( new ChangeListener() {

            @Override
            public void stateChanged( ChangeEvent event ) {
                if( stopButton.isSelected() ) {
                    testStep.setAction( "stop" );
                }
            }
        } );

        // Any stored action other than exactly "run" selects Stop; the shared ButtonGroup keeps
        // only one of the two selected.
        if( testStep.getAction().equals( "run" ) ) {
            runButton.setSelected( true );
        }
        else {
            stopButton.setSelected( true );
        }

        actionPanel.add( runButton );
        actionPanel.add( Box.createRigidArea( new Dimension( 20, 0 ) ) );
        actionPanel.add( stopButton );
        form.append( "Action:", actionPanel );
    }

    private JRadioButton createRadioButton( String label, String toolTip ) {
        JRadioButton button = new JRadioButton( label );
        button.setToolTipText( toolTip );
        // Fixed width of 100, keeping the button's natural height.
        button.setPreferredSize( new Dimension( 100, (int) button.getPreferredSize().getHeight() ) );
        // Both buttons share actionGroup, so selecting one deselects the other.
        actionGroup.add( button );
        return button;
    }

    @Nullable
    private String getSelectedTitle() {
        Object selectedItem = titleComboBox.getSelectedItem();
        // Null when nothing is selected; otherwise the item's text, which may have been typed in
        // because the combo is editable.
        return selectedItem == null ? null : selectedItem.toString();
    }

    private void setSelectedTitle( String title ) {
        // The guard is raised before any change so the item listener ignores it, and it is cleared
        // in finally even on the early return.
        updatingField = titleComboBox;
        try {
            // Nothing is changed when the title already matches, which avoids a needless selection
            // event.
            if( StringUtils.sameString( title, getSelectedTitle() ) ) return;
            titleComboBox.setSelectedItem( title );
        }
        finally {
            updatingField = null;
        }
    }

    @Nullable
    private String getSelectedUrl() {
        Object selectedItem = urlComboBox.getSelectedItem();
        return selectedItem == null ? null : selectedItem.toString();
    }

    private void setSelectedUrl( String url ) {
        updatingField = urlComboBox;

        try {
            // On a matching URL the method returns here, so refreshPanel below runs only when the
            // URL actually changed.
            if( StringUtils.sameString( url, getSelectedUrl() ) ) return;
            urlComboBox.setSelectedItem( url );
        }
        finally {
            updatingField = null;
        }

        // Runs after the guard is cleared; because the listener was suppressed, refreshing the
        // titles is the only effect of a URL change made by code.
        refreshPanel();
    }

    private void populateUrlOptions() {
        List<String> items = new ArrayList<String>();

        // Entries are ordered "localhost" first, then the URLs saved in the project, then
        // discovered servers; duplicates are kept.
        items.add( "localhost" );

        WsdlProject project = ( WsdlProject ) ModelSupport.getModelItemProject( getModelItem() );

        for( VirtServerConfig soapUIServer : project.getProjectDocument().getSoapuiProject().getVirtServerList() ) {
            items.add( soapUIServer.getUrl() );
        }

        for( AvailableVirtServersMessage.VirtServerInfo server : discoveredServers ) {
            items.add( server.getUrl() );
        }

        // The selection is saved before clearing, since removeAllElements drops it and the first
        // addElement then selects "localhost".
        String selectedUrl = getSelectedUrl();
        updatingField = urlComboBox;
        try {
            DefaultComboBoxModel model = ( DefaultComboBoxModel ) urlComboBox.getModel();
            model.removeAllElements();

            for( String item : items )
                model.addElement( item );
        }
        finally {
            updatingField = null;
        }
        // Restores the earlier URL; if it was not "localhost", setSelectedUrl sees a change and
        // refreshes the titles.
        setSelectedUrl( selectedUrl );
    }

    private void refreshTitleOptions() {
        if( titleComboBox == null ) {
            return;
        }

        String selectedShortcut = getSelectedTitle();
        updatingField = titleComboBox;

        try {
            WsdlProject project = ( WsdlProject ) ModelSupport.getModelItemProject( getModelItem() );
            DefaultComboBoxModel model = ( DefaultComboBoxModel ) titleComboBox.getModel();

            // The "localhost" URL lists the project's mock service names directly; any other URL
            // asks for its titles over the bus.
            if( StringUtils.sameText( getSelectedUrl(), "localhost" ) ) {
                List<String> items = new ArrayList<String>();
                for( Map.Entry<?, ?> entry : project.getAllMockServices().entrySet() ) {
                    items.add( ( ( GenericMockService ) entry.getValue() ).getName() );
                }
                model.removeAllElements();

                for( String item : items )
                    model.addElement( item );
            }
            else {

                // Unlike the URL request, this uses post rather than postAsync;
                // handleResponseVirtInfoMessage refills the list later, so the old titles stay
                // until that reply arrives.
                VirtInfoMessageRequest virtInfoMessageRequest = new VirtInfoMessageRequest( 1,
                    ( String ) urlComboBox.getSelectedItem() );
                eventBus.post( virtInfoMessageRequest );
            }
        }
        finally {
            updatingField = null;
        }

        // Puts back the title chosen before the refresh; because the combo is editable, it is kept
        // even when the new list lacks it.
        setSelectedTitle( selectedShortcut );
    }

    @Override
    public void propertyChange( PropertyChangeEvent event ) {
        // Mirrors step property changes into the widgets; URL and title go through the guarded
        // setters so nothing is written back, and a changed URL also refreshes the titles.
        super.propertyChange( event );
        if( event.getPropertyName().equals( "url" ) ) {
            setSelectedUrl( String.valueOf( event.getNewValue() ) );
        }
        else if( event.getPropertyName().equals( "server" ) ) {
            setSelectedTitle( String.valueOf( event.getNewValue() ) );
        }
        else if( event.getPropertyName().equals( "action" ) ) {
            // Case-insensitive here, so "RUN" selects Run and any other value selects Stop.
            if( String.valueOf( event.getNewValue() ).toLowerCase().equals( "run" ) ) {
                runButton.setSelected( true );
            }
            else {
                stopButton.setSelected( true );
            }
        }
    }

    @Handler
    public void handleDiscoveredServersMessage( final AvailableVirtServersMessage discoveredServersMessage ) {
        // The servers from the latest message replace the list rather than being merged into it.
        discoveredServers.clear();
        discoveredServers.addAll( discoveredServersMessage.getServerList() );
        // The combo is rebuilt on the Swing event thread through invokeLater.
        SwingUtilities.invokeLater( new Runnable() {
            @Override
            public void run() {
                populateUrlOptions();
            }
        } );
    }

    @Handler
    public void handleResponseVirtInfoMessage( final VirtInfoMessageResponse response ) throws Exception {

        // On the Swing event thread: saves the current title, replaces the list with the returned
        // titles under the guard, then restores the title.
        SwingUtilities.invokeLater( new Runnable() {
            @Override
            public void run() {
                String selectedTitle = getSelectedTitle();
                updatingField = titleComboBox;
                try {
                    List<String> virtTitles = response.getVirtInfo();
                    DefaultComboBoxModel model = ( DefaultComboBoxModel ) titleComboBox.getModel();
                    try {
                        model.removeAllElements();
                        for( String virtTitle : virtTitles ) {
                            model.addElement( virtTitle );
                        }
                    }
                    catch( Exception e ) {
                        Logging.log( e );
                    }

                    // setSelectedTitle clears updatingField in its own finally, so the guard
                    // already ends here, before the outer finally.
                    setSelectedTitle( selectedTitle );
                }
                finally {

                    updatingField = null;
                }
            }
        } );
    }
}
