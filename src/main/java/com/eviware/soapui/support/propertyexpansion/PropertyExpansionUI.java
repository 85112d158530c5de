package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Helpers that attach Get Data as a button, a popup menu item and a drop target to text editors.
 */
public class PropertyExpansionUI
{
   private static final MessageSupport messages = MessageSupport.getMessages( PropertyExpansionUI.class );

   /**
    * Adds support for Get Data action into the {@code JTextField}
    *
    * @param textField A {@code JTextField} text field to add the Get Data support
    * @param modelItem A {@code ModelItem} model item (test step for example) that holds the text field
    * @return A {@code JPanel} panel which holds the Get Data button and a MenuItem in TextField's popup menu
    */
   public static JPanel createPanelWithGetDataButton( JTextField textField, ModelItem modelItem )
   {
      JTextComponentPropertyExpansionTarget target = new JTextComponentPropertyExpansionTarget( textField, modelItem );

      Action action = createGetDataAction( target );
      action.putValue( Action.NAME, messages.get( "PropertyExpansionUI.GetDataButton.Title" ) );
      // The text field's existing popup is used as is; if it has none, no menu item is added,
      // though the drop target is still set.
      attachGetDataBehaviour( textField, target, textField.getComponentPopupMenu(), action );

      JButton button = new JButton();
      button.setAction( action );

      return createPanelWithGetDataButton( textField, button, textField.getPreferredSize() );
   }

   /**
    * Creates a panel with a button
    *
    * @param component A {@code JComponent} component with an action or an event to modify
    * @param button A {@code JButton} button with some action within (usually Get Data action)
    * @param size A data panel size
    * @return A {@code JPanel} panel which holds the input component and the button added
    */
   public static JPanel createPanelWithGetDataButton( JComponent component, JButton button, Dimension size )
   {
      button.setText( PropertyExpansionUI.messages.get( PROP_BUTTON_LABEL ) );
      // Makes the button width equal to the height rounded down to even, e.g. height 25 gives 24
      // by 25; this changes the passed Dimension itself.
      size.setSize( size.height / 2 * 2, size.height );
      button.setPreferredSize( size );

      JPanel buttonPanel = new JPanel( new BorderLayout() );
      buttonPanel.setBorder( new EmptyBorder( 0, 2, 0, 0 ) );
      buttonPanel.add( button, BorderLayout.CENTER );

      JPanel panel = new JPanel( new BorderLayout() );
      panel.add( component, BorderLayout.CENTER );
      panel.add( buttonPanel, BorderLayout.EAST );
      return panel;
   }

   /**
    * Adds support for Get Data action into the {@code JTextComponent}
    *
    * @param textComponent A {@code JTextComponent} text component to add the Get Data support
    * @param modelItem A {@code ModelItem} model item (test step for example) that holds the text field
    */
   public static void addGetDataMenuItem( JTextComponent textComponent, ModelItem modelItem )
   {
      JTextComponentPropertyExpansionTarget target = new JTextComponentPropertyExpansionTarget( textComponent, modelItem );
      JPopupMenu popupMenu = textComponent.getComponentPopupMenu();
      // Creates a popup when none exists, so the menu item is always added for plain text
      // components.
      if( popupMenu == null )
      {
         popupMenu = new JPopupMenu();
         textComponent.setComponentPopupMenu( popupMenu );
      }
      attachGetDataBehaviour( textComponent, target, popupMenu, PropertyExpansionUI.createGetDataAction( target ) );
   }

   /**
    * Adds support for Get Data action into the {@code RSyntaxTextArea}
    *
    * @param rSyntaxTextArea A {@code RSyntaxTextArea} text field to add the Get Data support
    * @param modelItem A {@code ModelItem} model item (test step for example) that holds the text field
    */
   public static void addGetDataMenuItem( RSyntaxTextArea rSyntaxTextArea, ModelItem modelItem )
   {
      RSyntaxTextAreaPropertyExpansionTarget target = new RSyntaxTextAreaPropertyExpansionTarget( rSyntaxTextArea,
              modelItem );
      target.setAlwaysShowUpdatePropertyDialog( true );
      attachGetDataBehaviour( rSyntaxTextArea, target, rSyntaxTextArea.getPopupMenu(),
              PropertyExpansionUI.createGetDataAction( target ) );
   }

   /**
    * Adds support for Get Data action into the {@code GroovyEditor}
    *
    * @param groovyEditor A {@code GroovyEditor} editor to add the Get Data support
    * @param modelItem A {@code ModelItem} model item (test step for example) that holds the editor
    */
   public static void addGetDataMenuItem( GroovyEditor groovyEditor, ModelItem modelItem )
   {
      GroovyEditorPropertyExpansionTarget target = new GroovyEditorPropertyExpansionTarget( groovyEditor, modelItem );
      target.setAlwaysShowUpdatePropertyDialog( true );
      attachGetDataBehaviour( groovyEditor.getEditArea(), target, groovyEditor.getEditArea().getComponentPopupMenu(),
              PropertyExpansionUI.createGetDataAction( target ) );
   }

   public static void addGetDataMenuItem( PropertyExpansionTarget target, JPopupMenu popupMenu )
   {
      addGetDataMenuItem( popupMenu, PropertyExpansionUI.createGetDataAction( target ) );
   }

   private static void attachGetDataBehaviour( JTextComponent textComponent, PropertyExpansionTarget target,
         JPopupMenu popupMenu, Action action )
   {
      // Dropping onto the component is handled as a property expansion too, for copy or move
      // drags.
      new DropTarget( textComponent, new PropertyExpansionDropTarget( target ) ).setDefaultActions( DnDConstants.ACTION_COPY_OR_MOVE );
      addGetDataMenuItem( popupMenu, action );
   }

   private static void addGetDataMenuItem( JPopupMenu popupMenu, Action action )
   {
      // The menu name check keeps repeated calls from adding a second Get Data item to the same
      // popup.
      if( popupMenu != null && !PropertyExpansionPopupListener
              .popupContainsMenu( popupMenu, PropertyExpansionPopupListener.GET_DATA_MENU_NAME ) )
      {
         JMenuItem menuItem = new JMenuItem( action );
         menuItem.setText( PropertyExpansionPopupListener.GET_DATA_MENU_NAME );
         popupMenu.add( menuItem );
      }
   }

   private static Action createGetDataAction( final PropertyExpansionTarget target )
   {
      return new AbstractAction()
      {
         @Override
         public void actionPerformed( ActionEvent e )
         {
            // A new wizard is opened each time, using the target's context model item.
            new GetDataWizard( target.getContextModelItem(), target ).setVisible( true );
         }
      };
   }

   private static final String PROP_BUTTON_LABEL = "PropertyExpansionUI.GetDataButton.Label";
}
