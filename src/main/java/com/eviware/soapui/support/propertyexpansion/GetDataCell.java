/*
 * Serves as both renderer and editor for a JTable column whose cells hold text that can be filled
 * through the Get Data wizard. Editing uses a text field wrapped in a panel with a working Get
 * Data button for the given model item. Rendering reuses one label in a panel whose button has no
 * action, sized from the edit field's preferred size so rendered and edited cells line up. The
 * value handed back to the table is always the field's text.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.components.JUndoableTextField;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class GetDataCell extends AbstractCellEditor implements TableCellEditor, TableCellRenderer
{
   private final JTextField editField = new JUndoableTextField( true );
   private final JPanel editPanel;
   private final JLabel renderLabel;
   private final JPanel renderPanel;

   public GetDataCell( ModelItem modelItem )
   {
      editPanel = PropertyExpansionUI.createPanelWithGetDataButton( editField, modelItem );
      renderLabel = new JLabel( " " );
      JButton button = new JButton();
      renderPanel = PropertyExpansionUI.createPanelWithGetDataButton( renderLabel, button, editField.getPreferredSize() );
   }

   @Override
   public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int colIndex )
   {
      // The one shared label is rewritten for each cell painted, so the returned panel is valid
      // only until the next call.
      renderLabel.setText( getStringValue( value ) );
      return renderPanel;
   }

   protected String getStringValue( Object value )
   {
      return value == null ? "" : value.toString();
   }

   @Override
   public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int rowIndex, int colIndex )
   {
      editField.setText( getStringValue( value ) );
      // The row's first column, when non-null, names the edit field; a row whose column 0 holds
      // "username" gives a field named "username", while a null leaves the name set by the
      // previous edit.
      if( table.getModel().getValueAt( rowIndex, 0 ) != null )
      {
         editField.setName( table.getModel().getValueAt( rowIndex, 0 ).toString() );
      }
      return editPanel;
   }

   @Override
   public Object getCellEditorValue()
   {
      return editField.getText();
   }
}
