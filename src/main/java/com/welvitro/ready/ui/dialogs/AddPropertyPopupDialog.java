/*
 * Shows a small borderless modal popup, owned by the data wizard, where the user enters a name and
 * value for a new property on the property selector's target. Every call to setVisible refills the
 * name with the target's suggested creation name and clears the value. Create passes both texts to
 * the selector's createProperty. Only when that returns true is the popup hidden and focus given
 * back to the selector. The close button and Escape dispose the dialog.
 */
package com.welvitro.ready.ui.dialogs;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.propertyexpansion.GetDataWizard;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionTarget;
import com.eviware.soapui.support.propertyexpansion.PropertySelector;
import com.eviware.soapui.ui.readydialog.components.ReadyApiButton;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to add a property from properties expansion popup
 */
public class AddPropertyPopupDialog extends JDialog
{
    private static final String CLOSE_BUTTON_CAPTION = "\u00D7";

    /**
     * One preferred size shared by both text fields, so they line up in the single layout column.
     */
    private static final Dimension FIELD_SIZE = new Dimension( 108, 22 );

    private final JTextField nameField;
    private final JTextField valueField;
    /**
     * Taken once in the constructor; setVisible asks it for the suggested name on each call.
     */
    private final PropertyExpansionTarget target;

    /**
     * Constructor
     *
     * @param owner Owner dialog
     * @param propertySelector Properties expansion popup on which this dialog is invoked
     */
    public AddPropertyPopupDialog( final GetDataWizard owner, final PropertySelector propertySelector )
    {
        super( owner );

        target = propertySelector.getTarget();

        // With no title bar, the close button, Escape and a successful Create are the only ways to
        // leave the popup.
        setUndecorated( true );
        setModal( true );
        setResizable( false );

        setMaximumSize( new Dimension( 125, 180 ) );

        // With wrap and a single column, each label and each field takes its own row, with 3-pixel
        // insets on both sides of the column.
        final JPanel contentPanel = new JPanel( new MigLayout( "wrap", "3[left]3", "0[]5" ) );
        setContentPane( contentPanel );
        contentPanel.setBorder( new MatteBorder( 1, 1, 1, 1, PropertySelector.BORDER_COLOR ) );

        final JButton closeButton = new JButton( new AbstractAction( CLOSE_BUTTON_CAPTION )
        {
            public void actionPerformed( final ActionEvent actionEvent )
            {
                dispose();
            }
        } );
        closeButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        closeButton.setFont( closeButton.getFont().deriveFont( 15.0f ) );
        closeButton.setVerticalAlignment( SwingConstants.CENTER );
        closeButton.setBorderPainted( false );
        closeButton.setForeground( PropertySelector.BASE_FONT_COLOR );
        // Docking north pins the button to the top edge, outside the wrapped rows.
        contentPanel.add( closeButton, "width 14!, height 14!, alignx right, dock north" );

        final JLabel nameLabel = new JLabel( "Name" );
        nameLabel.setHorizontalAlignment( SwingConstants.LEFT );
        nameLabel.setForeground( PropertySelector.BASE_FONT_COLOR );
        nameLabel.setFont( nameLabel.getFont().deriveFont( 14.0f ) );
        contentPanel.add( nameLabel, "" );

        nameField = new JTextField();
        nameField.setPreferredSize( FIELD_SIZE );
        nameField.setBorder( BorderFactory.createLineBorder( PropertySelector.BORDER_COLOR ) );
        nameField.setFont( UISupport.getTextFieldFont() );
        contentPanel.add( nameField );

        final JLabel valueLabel = new JLabel( "Value" );
        valueLabel.setForeground( PropertySelector.BASE_FONT_COLOR );
        valueLabel.setFont( nameLabel.getFont().deriveFont( 14.0f ) );
        contentPanel.add( valueLabel );

        valueField = new JTextField();
        valueField.setPreferredSize( FIELD_SIZE );
        valueField.setBorder( BorderFactory.createLineBorder( PropertySelector.BORDER_COLOR ) );
        valueField.setFont( UISupport.getTextFieldFont() );
        contentPanel.add( valueField );

        final ReadyApiButton createButton = new ReadyApiButton( new AbstractAction( "Create" )
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                // A false result keeps the popup open with the typed text, so the user can correct
                // the input and try again.
                if (propertySelector.createProperty( nameField.getText(), valueField.getText() )) {
                    setVisible( false );
                    propertySelector.requestFocus();
                }
            }
        } );
        contentPanel.add( createButton, "gaptop 12, gapbottom 6, align center" );
        // Pressing Enter in either field triggers Create.
        getRootPane().setDefaultButton( createButton );

        // Escape acts anywhere in the popup window, the same way as the close button.
        getRootPane().registerKeyboardAction( ( e ) -> dispose(), KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW);

        pack();

    }

    @Override
    public void setVisible( final boolean visible )
    {
        // This also runs on hide, so hiding after a successful Create resets the fields as well.
        nameField.setText( target.getNameForCreation() );
        valueField.setText( null );
        super.setVisible( visible );
    }
}
