/*
 * Swing panel for editing the ordered property names of a data source: a toolbar of add, remove,
 * import, clear, rename and move actions above a JList backed by a PropertyListModel. Every edit
 * goes to the DataSourceContainer, and the list shows the names through its model. A selection
 * listener keeps the toolbar's enabled states in step with the selected row. For generator data
 * sources it also switches the source to the selected property. Mouse press, drag and release
 * reorder rows through the shared lastSelectedIndex, and F9 clones a property while F2 renames it.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.actions.iface.AbstractSwingAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSourcePropertyListProvider;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.DataGeneratorDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.PropertyImporter;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.CallToActionPanelHelper;
import com.google.common.base.Joiner;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DataSourcePropertiesPanel extends JPanel implements DataSourcePropertyListProvider {

    private static final MessageSupport messages = MessageSupport.getMessages(DataSourcePropertiesPanel.class);
    private final DataSourceContainer dataSourceContainer;
    private final PropertyImporter propertyImporter;


    private final PropertyListModel listModel;
    private final JList<String> propertyList;
    private CallToActionPanelHelper callToActionHelper;
    private AbstractAction addAction;
    private JButton addButton;
    private JButton removeButton;
    private JButton importButton;
    private JButton clearButton;
    private JButton renameButton;
    private JButton moveUpButton;
    private JButton moveDownButton;

    /**
     * Row that was selected when the mouse went down, or -1 when no press is in progress;
     * moveSelectedProperty compares the current selection against it.
     */
    private int lastSelectedIndex = -1;

    public DataSourcePropertiesPanel( final DataSourceContainer dataSourceContainer, PropertyListModel listModel,
                                      String learnAboutUrl ) {
        super( new BorderLayout() );
        this.dataSourceContainer = dataSourceContainer;
        this.listModel = listModel;
        this.propertyList = new JList<>( listModel );
        this.propertyImporter = new PropertyImporter( dataSourceContainer );
        // A generator data source is registered as a list provider so it can reach this panel's
        // JList through getPropertyList.
        if(dataSourceContainer.getDataSource() instanceof DataGeneratorDataSource)
            ((DataGeneratorDataSource)dataSourceContainer.getDataSource()).setPropertyListProvider(this);

        // createToolbar must run first: it assigns addAction, which the call-to-action helper
        // below reuses, and the buttons that the selection listener enables and disables.
        add( createToolbar(), BorderLayout.NORTH );


        CommonJScrollPane scrollPane = new CommonJScrollPane(propertyList);
        callToActionHelper = new CallToActionPanelHelper(messages.get( "DataSourcePropertiesPanel.CTA.PropList.Text" ), addAction,
                messages.get( "DataSourcePropertiesPanel.CTA.PropList.ButtonText" ),scrollPane );

        add(  UISupport.addTitledBorder(callToActionHelper.getComponent(), messages.get( "DataSourcePropertiesPanel.Panel.Properties" )), BorderLayout.CENTER );

        add( UISupport.createLabelLink( learnAboutUrl, messages.get( "DataSourcePropertiesPanel.Panel.LearnAboutDataSources" ) ), BorderLayout.SOUTH);

        propertyList.addListSelectionListener( new ListSelectionListener() {

            public void valueChanged( ListSelectionEvent e) {

                // Intermediate events fire while a selection is still changing; only the final one
                // updates the buttons and the data source.
                if(e.getValueIsAdjusting()) return;

                int selectedIndex = propertyList.getSelectedIndex();

                removeButton.setEnabled( selectedIndex != -1 );
                renameButton.setEnabled( selectedIndex != -1 );
                // Example with three rows and row 2 selected: up is enabled (2 > 0) and down is
                // disabled (2 is not below 3 - 1 = 2).
                moveUpButton.setEnabled( selectedIndex > 0 );
                moveDownButton.setEnabled( selectedIndex >= 0 && selectedIndex < propertyList.getModel().getSize() - 1);
                // Clear follows the container's property count, not the list model's size as in
                // hasData.
                clearButton.setEnabled( hasProperties() );

                if(dataSourceContainer.getDataSource() instanceof DataGeneratorDataSource){
                    DataGeneratorDataSource dataSource = (DataGeneratorDataSource) dataSourceContainer.getDataSource();

                    // A null value, such as after clearSelection, leaves the generator on its
                    // current property.
                    if(propertyList.getSelectedValue()!=null) {
                        dataSource.switchTo(propertyList.getSelectedValue());
                        dataSource.setLastSelectedProperty(selectedIndex);
                    }
                }
            }
        } );

        propertyList.addMouseListener( new DSPropListMouseListener() );
        propertyList.addMouseMotionListener( new DSPropListMouseMotionListener() );
        propertyList.addKeyListener( new DSPropListKeyListener() );

    }

    @Override
    public JList getPropertyList() {
        return propertyList;
    }

    public void initPropertiesEditorState() {
        removeButton.setEnabled( propertyList.getSelectedIndex() != -1 );
    }

    /**
     * Every editing button except move up and move down is enabled whenever the list has any
     * entries, even with no selection; the move buttons follow the selected row's position. The
     * selection listener narrows this again on the next change.
     */
    public void updatePropertiesEditorState() {
        boolean hasData = hasData();
        clearButton.setEnabled( hasData );

        removeButton.setEnabled( hasData );
        renameButton.setEnabled( hasData );
        moveUpButton.setEnabled( hasData && propertyList.getSelectedIndex() > 0 );
        moveDownButton.setEnabled( hasData && propertyList.getSelectedIndex() >= 0
                                   && propertyList.getSelectedIndex() < listModel.getSize() - 1 );
    }

    /**
     * True when the list model holds at least one row, whatever is selected.
     */
    public boolean hasData() {
        if (listModel.getSize() > 0) {
            return true;
        }
        return false;
    }

    public void updateCTAState() {
        // Guarded because the helper is assigned in the constructor only after the toolbar is
        // built.
        if (null != callToActionHelper) {
            // With no rows, the call-to-action view with its add button shows instead of the list.
            callToActionHelper.showContentPanel(  listModel.getSize() > 0 );
        }
    }

    public void selectLastVisibleProperty() {
        // Chooses the last row currently visible in the viewport, which is not the last row of the
        // list if the list is scrolled.
        propertyList.setSelectedIndex( propertyList.getLastVisibleIndex() );
    }

    /**
     * Counts the container's properties rather than the list model's rows.
     */
    private boolean hasProperties() {
        if (dataSourceContainer.getPropertyCount() > 0) {
            return true;
        }
        return false;
    }

    private JXToolBar createToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();


        addAction = new AddPropertyAction();
        addButton = UISupport.createToolbarButton(addAction);
        toolbar.addFixed( addButton);

        removeButton =
            UISupport
                .createToolbarButton( new RemovePropertyAction() );
        toolbar.addFixed( removeButton );

        importButton =
            UISupport.createToolbarButton( new ImportPropertiesAction(), true );
        toolbar.addFixed( importButton );

        clearButton =
            UISupport.createToolbarButton( new ClearPropertiesAction(), false );
        toolbar.addFixed( clearButton );

        renameButton =
            UISupport.createToolbarButton( new RenameAction(), false );
        toolbar.addFixed( renameButton );

        moveUpButton =
            UISupport.createToolbarButton( new MovePropertyUpAction(), false );
        toolbar.addFixed( moveUpButton );

        moveDownButton =
            UISupport.createToolbarButton( new MovePropertyDownAction(), false );
        toolbar.addFixed( moveDownButton );

        return toolbar;
    }

    /**
     * Prompts until the container accepts the name or the user gives no name. The first prompt
     * shows the description; each later one shows the container's validation message and offers
     * the trimmed name again. A null or empty answer is returned as it is, so callers treat it as
     * cancel. Example: entering " id " yields "id", which is returned only if isValidPropertyName
     * gives no message.
     */
    private String promptPropertyName( String message, String description, String defaultValue )
    {
        boolean valid = false;
        String newPropertyName = defaultValue;
        String validationMsg = description;
        do
        {
            newPropertyName = UISupport.prompt( validationMsg, message, newPropertyName );
            if( StringUtils.isNullOrEmpty( newPropertyName ) )
            {
                return newPropertyName;
            }
            valid = true;
            // Trimming happens before validation, so names with surrounding spaces are checked and
            // stored without them.
            newPropertyName = newPropertyName.trim();
            validationMsg = dataSourceContainer.isValidPropertyName( newPropertyName );
            if( StringUtils.hasContent( validationMsg ) )
            {
                valid = false;
            }
        }
        while( !valid );

        return newPropertyName;
    }

    private class AddPropertyAction extends AbstractSwingAction<WsdlDataSourceTestStep> {

        public AddPropertyAction() {
            super( "", messages.get( "DataSourcePropertiesPanel.Button.AddsNewProperty" ),
                  "/add.png" );
        }

        @Override
        public void actionPerformed( ActionEvent e, WsdlDataSourceTestStep context) {
            String name = promptPropertyName(messages.get( "DataSourcePropertiesPanel.Dialog.AddProperty" ),
                                             messages.get( "DataSourcePropertiesPanel.Dialog.AddPropertyName" ), "" );
            // Cancel or an empty answer leaves the container unchanged.
            if( StringUtils.isNullOrEmpty( name ) )
            {
                return;
            }

            dataSourceContainer.addProperty( name);
            // Changing the selection fires the selection listener, which updates the buttons and,
            // for generator data sources, switches to the selected property.
            propertyList.setSelectedIndex( propertyList.getLastVisibleIndex() );

        }
    }

    /**
     * The flag goes straight to the importer; the import action always passes true. Afterwards the
     * first row is selected so the listener refreshes the button states.
     */
    private void importProperties( boolean excel ) {
        propertyImporter.addMultipleProperties( excel );
        propertyList.setSelectedIndex( 0 );

    }

    private boolean clearProperties() {
        return propertyImporter.clearProperties();
    }

    private class ClearPropertiesAction extends AbstractSwingAction<WsdlDataSourceTestStep> {
        public ClearPropertiesAction() {
            super("", messages.get( "DataSourcePropertiesPanel.Button.Hint.ClearProperties" ),
                  "/clear.png" );
        }

        @Override
        public synchronized void actionPerformed( ActionEvent e, WsdlDataSourceTestStep context) {

            clearProperties();
        }
    }

    private class ImportPropertiesAction extends AbstractSwingAction<WsdlDataSourceTestStep> {
        public ImportPropertiesAction() {
            super("", messages.get( "DataSourcePropertiesPanel.Button.Hint.ImportProperties" ),
                  "/import.png" );
        }

        @Override
        public synchronized void actionPerformed( ActionEvent e, WsdlDataSourceTestStep context) {

            importProperties( true );
        }
    }

    /**
     * A plain Swing action, unlike the AbstractSwingAction subclasses, so F2 can start it through
     * renameButton.doClick.
     */
    private final class RenameAction extends AbstractAction {
        public RenameAction() {
            putValue( SMALL_ICON, UISupport.createImageIcon( "/rename.gif" ) );
            putValue( Action.SHORT_DESCRIPTION, messages.get( "DataSourcePropertiesPanel.Button.RenameProperty" ) );
        }

        public void actionPerformed( ActionEvent e )
        {
            Object selectedValue = propertyList.getSelectedValue();
            if( selectedValue == null )
            {
                return;
            }
            // The current name is both the key for renameProperty and the default offered in the
            // prompt.
            String oldName = selectedValue.toString();
            String newName = promptPropertyName(messages.get( "DataSourcePropertiesPanel.Dialog.RenameProperty" ),
                                                messages.get( "DataSourcePropertiesPanel.Dialog.SpecifyPropertyName" ), oldName );
            if( StringUtils.isNullOrEmpty( newName ) )
            {
                return;
            }
            dataSourceContainer.renameProperty( oldName, newName );
        }
    }

    private class RemovePropertyAction extends AbstractSwingAction<WsdlDataSourceTestStep> {

        public RemovePropertyAction() {
            super("", messages.get( "DataSourcePropertiesPanel.Button.RemoveProperty" ), "/delete.png");
        }

        @Override
        public void actionPerformed( ActionEvent e, WsdlDataSourceTestStep context ) {

            // Every selected row is removed, not just the lead one.
            List<String> selectedValues = propertyList.getSelectedValuesList();
            if( selectedValues != null && !selectedValues.isEmpty() )
            {
                // The selected names are joined with ", " into the confirmation text; selecting
                // "a" and "b" gives "a, b".
                if( UISupport.confirm(
                    String.format(messages.get("DataSourcePropertiesPanel.Dialog.RemovePropertyName"),
                                                     Joiner.on( ", " ).join( selectedValues ) ),
                    messages.get("DataSourcePropertiesPanel.Dialog.RemoveProperty") ) )
                {
                    removeProperties( selectedValues );
                }
                // Runs whether or not the user confirmed, so the selection always resets to the
                // first visible row and the listener refreshes the buttons.
                propertyList.clearSelection();
                propertyList.setSelectedIndex( propertyList.getFirstVisibleIndex() );
            }
        }
    }

    /**
     * Moves the property under the press point to the row now selected, then treats that row as
     * the new origin. Example: press on row 2 (lastSelectedIndex = 2), drag onto row 4: the name
     * at 2 moves to 4, row 4 is reselected, and lastSelectedIndex becomes 4, so the next drag
     * event starts from there.
     */
    private void moveSelectedProperty() {
        int selectedIndex = propertyList.getSelectedIndex();
        if( selectedIndex != lastSelectedIndex )
        {
            // The name is read from the container by the old index before moving, because its
            // position changes once moveProperty runs.
            String property = dataSourceContainer.getPropertyNames()[ lastSelectedIndex ];
            dataSourceContainer.moveProperty( property, selectedIndex );
            propertyList.setSelectedIndex( selectedIndex );
        }
        lastSelectedIndex = selectedIndex;
    }

    private void removeProperties( List<String> selectedValue ) {
        if( selectedValue != null )
        {
            try
            {
                // The finally block restores the cursor even if the removal throws.
                UISupport.setHourglassCursor();
                dataSourceContainer.removeProperties( selectedValue );
            }
            finally
            {
                UISupport.resetCursor();
            }
        }

    }

    private class MovePropertyUpAction extends AbstractAction {

        public MovePropertyUpAction() {
            super();
            putValue( SMALL_ICON, UISupport.createImageIcon( "/up_arrow.gif" ) );
            putValue( Action.SHORT_DESCRIPTION,
                      messages.get( "DataSourcePropertiesPanel.Button.MovePropertyUp" ) );
        }

        public void actionPerformed( ActionEvent e )
        {
            int index = propertyList.getSelectedIndex();
            // Only a missing selection is checked here; at row 0 the button is disabled by the
            // selection listener, which keeps index - 1 from reaching -1.
            if( index != -1 )
            {
                dataSourceContainer.moveProperty( dataSourceContainer.getPropertyNames()[ index ], index - 1 );
                propertyList.setSelectedIndex( index - 1 );
                // Scrolls the list so the moved row stays in view.
                propertyList.ensureIndexIsVisible( propertyList.getSelectedIndex() );
            }
        }
    }

    private class MovePropertyDownAction extends AbstractAction {

        public MovePropertyDownAction() {
            super();
            putValue( SMALL_ICON, UISupport.createImageIcon( "/down_arrow.gif" ) );
            putValue( Action.SHORT_DESCRIPTION,
                      messages.get( "DataSourcePropertiesPanel.Button.MovePropertyDown" ) );
        }

        public void actionPerformed( ActionEvent e )
        {
            int index = propertyList.getSelectedIndex();
            // Only a missing selection is checked; the selection listener disables this button on
            // the last row, so index + 1 stays inside the list.
            if( index != -1 )
            {
                dataSourceContainer.moveProperty( dataSourceContainer.getPropertyNames()[ index ], index + 1 );
                propertyList.setSelectedIndex( index + 1 );
                propertyList.ensureIndexIsVisible( propertyList.getSelectedIndex() );
            }
        }
    }

    private final class DSPropListMouseMotionListener implements MouseMotionListener {

        public void mouseDragged( MouseEvent e )
        {
            // Every drag event reorders at once, so the row follows the pointer step by step.
            moveSelectedProperty();
        }

        public void mouseMoved( MouseEvent e )
        {
        }
    }

    private final class DSPropListMouseListener implements MouseListener {
        public void mouseClicked( MouseEvent e )
        {
        }

        public void mouseEntered( MouseEvent e )
        {
        }

        public void mouseExited( MouseEvent e )
        {
        }

        public void mousePressed( MouseEvent e )
        {
            // Records where a drag starts.
            lastSelectedIndex = propertyList.getSelectedIndex();
        }

        public void mouseReleased( MouseEvent e )
        {
            // Release completes any last move, then resets the origin to -1 so later drags start
            // from a new press.
            moveSelectedProperty();
            lastSelectedIndex = -1;
        }
    }

    private final class DSPropListKeyListener implements KeyListener {
        public void keyPressed( KeyEvent e )
        {
            // F9 clones: the selected name is offered as the default for a new property.
            if( e.getKeyCode() == KeyEvent.VK_F9 )
            {
                // Consumed so no other key handling acts on F9.
                e.consume();
                String name =
                    UISupport.prompt( messages.get( "DataSourcePropertiesPanel.Dialog.AddClonePropertyName" ), messages.get( "DataSourcePropertiesPanel.Dialog.CloneProperty" ),
                                      ( String )propertyList.getSelectedValue() );
                // A null or blank first answer ends the clone without a change; unlike
                // promptPropertyName, the name is not trimmed before it is validated or added.
                if( name != null && name.trim().length() > 0 )
                {
                    String validationMsg = dataSourceContainer.isValidPropertyName( name );
                    // Re-prompts while the container gives a validation message; a null answer
                    // (cancel) leaves without adding.
                    while( !StringUtils.isNullOrEmpty( validationMsg ) )
                    {
                        name = UISupport.prompt( validationMsg, messages.get( "DataSourcePropertiesPanel.Dialog.AddProperty" ), name );
                        if( name == null )
                        {
                            return;
                        }
                        validationMsg = dataSourceContainer.isValidPropertyName( name );


                    }

                    dataSourceContainer.addProperty( name );

                    // Refreshes the enabled states, since the list may have gone from empty to
                    // non-empty.
                    updatePropertiesEditorState();

                }
            }
            else if( e.getKeyCode() == KeyEvent.VK_F2 )
            {
                // Going through the button means the rename runs only when the button is enabled.
                renameButton.doClick();
                e.consume();
            }
        }

        public void keyReleased( KeyEvent e )
        {
        }

        public void keyTyped( KeyEvent e )
        {
        }
    }

    /**
     * The list model behind the JList; refresh, nameAdded and nameRemoved are how other code tells
     * it to update its rows.
     */
    public static interface PropertyListModel extends ListModel<String> {
        public void refresh();

        public void nameAdded();

        public void nameRemoved();

    }

}
