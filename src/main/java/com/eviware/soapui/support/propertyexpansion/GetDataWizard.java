/*
 * Dialog that lets the user pick a property held by a project, test suite, test case or test step
 * and add an expansion of it to a PropertyExpansionTarget. The constructor derives the project,
 * suite and case context from the model item. buildContent creates the Add action and four
 * PropertySelector columns chained project to suite to case to step, all sharing one single-thread
 * executor. Once the window opens, setCurrentSelection preselects either the property named in the
 * target's current expression or the current test case. Selection events feed the Add action and
 * toggle its button, arrow keys move focus along the chain, and closing the window unhooks and
 * releases every selector and shuts the executor down.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.resolvers.GlobalPropertyResolver;
import com.eviware.soapui.model.propertyexpansion.resolvers.ModelItemPropertyResolver;
import com.eviware.soapui.model.propertyexpansion.resolvers.TraceablePropertyResolver;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.ui.readydialog.components.ReadyApiButton;
import com.welvitro.ready.ui.dialogs.ReadyApiBaseDialog;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class GetDataWizard extends ReadyApiBaseDialog implements PropertySelector.SelectionListener
{
   private static final MessageSupport messages = MessageSupport.getMessages( GetDataWizard.class );
   public static String WIZARD_TITLE = messages.get( "GetDataWizard.Dialog.Title" );

   /**
    * Base size of 874 by 520, scaled through ScreenHelper before being passed to the dialog.
    */
   private static Dimension dialogSize = ScreenHelper.getScaledDimension( 874, 520 );

   private final ModelItem modelItem;
   private final PropertyExpansionTarget target;

   /**
    * Context derived in initContext; any of these may be null, for example testCase when the model
    * item is a test suite.
    */
   private Project project;
   private TestSuite testSuite;
   private TestCase testCase;

   private AddPropertyExpansionAction addAction;
   private ReadyApiButton okButton;

   private PropertySelector testStepSelector;
   private PropertySelector testCaseSelector;
   private PropertySelector testSuiteSelector;
   private PropertySelector projectSelector;

   private SelectionKeyListener keyListener = new SelectionKeyListener();
   /**
    * The column the arrow keys act on; it starts at the project column and moves with selection
    * events and key navigation.
    */
   private PropertySelector focusedSelector;

   /**
    * Created in buildSelectorPanel, shared by all four selectors and shut down in windowClosed.
    */
   private ScheduledExecutorService executor;

   public GetDataWizard( ModelItem modelItem, PropertyExpansionTarget target )
   {
      super( WIZARD_TITLE, dialogSize );
      this.modelItem = modelItem;
      this.target = target;

      initContext( modelItem );
   }

   /**
    * For a test suite only testSuite is set; for a test case the suite comes from the case; for
    * anything else the case is looked up from the model item, and both stay null when there is
    * none.
    */
   private void initContext( ModelItem modelItem )
   {
      project = ModelSupport.getModelItemProject( modelItem );
      if( modelItem instanceof TestSuite )
      {
         testSuite = ( TestSuite )modelItem;
      }
      else if( modelItem instanceof TestCase )
      {
         testCase = ( TestCase )modelItem;
         testSuite = testCase.getTestSuite();
      }
      else
      {
         testCase = ModelSupport.getModelItemTestCase( modelItem );
         testSuite = testCase != null ? testCase.getTestSuite() : null;
      }
   }

   @Override
   public JComponent buildContent()
   {
      // The dialog is disposed before the expansion is applied, so the insertion happens after the
      // wizard has closed.
      addAction = new AddPropertyExpansionAction( modelItem, target )
      {
         public void actionPerformed( ActionEvent e )
         {
            dispose();
            super.actionPerformed( e );
         }
      };

      // This button is enabled by selectionSet and disabled by selectionCleared.
      okButton = new ReadyApiButton( "Add", addAction, false );
      addDefaultButton( okButton );
      addCancelButton();

      return buildSelectorPanel();
   }

   private JPanel buildSelectorPanel()
   {
      executor = Executors.newSingleThreadScheduledExecutor();

      // A selector receives the column after it when constructed, so the chain is built from the
      // step column, which has none, back to the project column; each column's previous link can
      // only be set once the column before it exists.
      testStepSelector = new PropertySelector( this, target, messages.get( "GetDataWizard.TestStepColumn.Title" ),
              null, executor, true, false );
      testStepSelector.addSelectionListener( this );
      testStepSelector.addKeyListener( keyListener );

      testCaseSelector = new PropertySelector( this, target, messages.get( "GetDataWizard.TestCaseColumn.Title" ),
              testStepSelector, executor );
      testCaseSelector.addSelectionListener( this );
      testCaseSelector.addKeyListener( keyListener );

      // Close the loop
      testStepSelector.setPreviousSelector( testCaseSelector );

      testSuiteSelector = new PropertySelector( this, target, messages.get( "GetDataWizard.TestSuiteColumn.Title" ),
              testCaseSelector, executor );
      testSuiteSelector.addSelectionListener( this );
      testSuiteSelector.addKeyListener( keyListener );

      // Close the loop
      testCaseSelector.setPreviousSelector( testSuiteSelector );

      projectSelector = new PropertySelector( this, target, messages.get( "GetDataWizard.ProjectColumn.Title" ),
              testSuiteSelector, executor, false, true );
      projectSelector.addSelectionListener( this );
      projectSelector.addKeyListener( keyListener );

      // Close the loop
      testSuiteSelector.setPreviousSelector( projectSelector );

      // Keyboard navigation begins at the project column.
      focusedSelector = projectSelector;

      JPanel panel = new JPanel( new BorderLayout() );
      panel.add( createProjectLabel( project ), BorderLayout.NORTH );
      // "wrap 4" puts the four columns on a single row, ordered from project to test step.
      JPanel selectorPanel = new JPanel( new MigLayout( "wrap 4", "0[center]0", "5[center]15" ) );
      selectorPanel.setBorder( new EmptyBorder( 0, 22, 0, 22 ) );
      selectorPanel.add( projectSelector );
      selectorPanel.add( testSuiteSelector );
      selectorPanel.add( testCaseSelector );
      selectorPanel.add( testStepSelector );
      panel.add( selectorPanel, BorderLayout.CENTER );

      addWindowListener( new WindowAdapter()
      {
         @Override
         public void windowOpened( WindowEvent e )
         {
            super.windowOpened( e );
            // Preselection runs only once the window is open.
            setCurrentSelection();
         }

         @Override
         public void windowClosing( WindowEvent e )
         {
            // Disposing here makes windowClosed fire, which runs the cleanup below.
            dispose();
         }

         @Override
         public void windowClosed( WindowEvent e )
         {
            // Walks the chain from the project column, reading each next link before the current
            // selector is released, and stops at the step column whose next link is null.
            PropertySelector selector = projectSelector;
            while( selector != null )
            {
               PropertySelector prev = selector;
               selector = selector.nextSelector();

               prev.removeSelectionListener( GetDataWizard.this );
               prev.removeKeyListener( keyListener );
               prev.release();
            }

            // The null check covers a window closed before buildSelectorPanel created the
            // executor.
            if( executor != null )
               executor.shutdown();
         }
      } );

      return panel;
   }

   private JLabel createProjectLabel( Project project )
   {
      // Without a project the label is formatted with an empty name.
      JLabel label = new JLabel( String.format( messages.get( "GetDataWizard.ProjectLabel.Text" ),
              project != null ? project.getName() : "" ) );
      label.setFont( label.getFont().deriveFont( labelFontSize ) );
      label.setForeground( PropertySelector.BASE_SELECTED_COLOR );
      label.setBorder( new EmptyBorder( 5, 22, 0, 0 ) );
      return label;
   }

   /**
    * Point size of the project label font, applied through deriveFont.
    */
   private static float labelFontSize = 20.0F;

   /**
    * Loads the project into the first column, then picks one path item per column. For a property
    * of step "Step1" in case "TC1" of suite "TS1", it selects TS1 in the project column, TC1 in
    * the suite column, Step1 in the case column and the property in the step column. A property
    * with no holder, or with a holder that is not a suite, case or step, is selected directly in
    * the project column.
    */
   public void setCurrentSelection()
   {
      projectSelector.setPropertyHolder( project );

      // Select prop
      String propertyName = extractPropertyName( target.getValueForCreation() );
      if( StringUtils.hasContent( propertyName ) )
      {
         TestProperty property = resolveProperty( propertyName );
         if( property != null )
         {
            ModelItem holder = property.getModelItem();
            if( holder == null )
            {
               projectSelector.selectPropertyPathItem( property.getName() );
               // The property paths return early, so focus is requested only on the fallback path
               // below.
               return;
            }
            TestStep step = null;
            TestCase tc = null;
            TestSuite ts = null;
            if( holder instanceof TestSuite )
            {
               ts = ( TestSuite )holder;
            }
            else if( holder instanceof TestCase )
            {
               tc = ( TestCase )holder;
               ts = tc.getTestSuite();
            }
            else if( holder instanceof TestStep )
            {
               step = ( TestStep )holder;
               tc = step.getTestCase();
               ts = tc.getTestSuite();
            }
            if( ts != null )
            {
               projectSelector.selectPropertyPathItem( ts.getName() );
               if( tc != null )
               {
                  testSuiteSelector.selectPropertyPathItem( tc.getName() );
                  if( step != null )
                  {
                     testCaseSelector.selectPropertyPathItem( step.getName() );
                     testStepSelector.selectPropertyPathItem( property.getName() );
                  }
                  else
                  {
                     testCaseSelector.selectPropertyPathItem( property.getName() );
                  }
               }
               else
               {
                  testSuiteSelector.selectPropertyPathItem( property.getName() );
               }
            }
            else
            {
               projectSelector.selectPropertyPathItem( property.getName() );
            }
            return;
         }
      }

      // Select current tc
      if( testSuite != null )
      {
         projectSelector.selectPropertyPathItem( testSuite.getName() );
         if( testCase != null )
         {
            testSuiteSelector.selectPropertyPathItem( testCase.getName() );
         }
      }

      focusedSelector.requestFocus();
   }

   private TestProperty resolveProperty( String propertyName )
   {
      // The model item resolver is tried before the global one, and the first property found wins;
      // both resolve against a context built from the wizard's model item.
      DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext( modelItem );
      for( TraceablePropertyResolver resolver : new TraceablePropertyResolver[] {
              new ModelItemPropertyResolver(),
              new GlobalPropertyResolver()
      } )
      {
         resolver.resolveProperty( context, propertyName, false );
         TestProperty property = resolver.getResolvedProperty();
         if( property != null )
            return property;
      }

      return null;
   }

   /**
    * Returns the text of the first expression only: "x ${foo}bar" gives "foo", "${foo" gives null,
    * and "${}" gives an empty string, which setCurrentSelection then ignores.
    */
   private String extractPropertyName( String exprString )
   {
      if( StringUtils.isNullOrEmpty( exprString ) )
         return null;

      String startMagic = "${";
      int startNdx = exprString.indexOf( startMagic );
      if( startNdx == -1 )
         return null;

      int endNdx = exprString.indexOf( '}', startNdx + startMagic.length() );
      if( endNdx == -1 )
         return null;

      return exprString.substring( startNdx + startMagic.length(), endNdx );
   }

   @Override
   public void selectionSet( PropertySelector selector, PropertySelector.PropertyItem item )
   {
      // The selecting column takes focus and its holder and property name become the Add action's
      // source.
      focusedSelector = selector;
      focusedSelector.requestFocus();

      addAction.setSourceStep( item.getPropertyHolder() );
      addAction.setSourceProperty( item.getPropertyName() );
      okButton.setEnabled( true );
   }

   @Override
   public void selectionCleared( PropertySelector selector )
   {
      // Clearing a selection also disables Add, so it can't run without a chosen property.
      focusedSelector = selector;
      okButton.setEnabled( false );
   }

   private class SelectionKeyListener extends KeyAdapter
   {
      @Override
      public void keyPressed( KeyEvent e )
      {
         switch( e.getKeyCode() )
         {
            case KeyEvent.VK_RIGHT:
               // Moves right only when the next column has items, then advances that column's
               // selection.
               if( isNavigable( focusedSelector.nextSelector() ) )
               {
                  focusedSelector = focusedSelector.nextSelector();
                  focusedSelector.requestFocus();
                  focusedSelector.selectNextItem();
               }
               break;
            case KeyEvent.VK_LEFT:
               // Clears the next column's holder before moving back so deeper columns show no
               // stale content; in the project column, which has no previous column, the current
               // selection is kept.
               if( focusedSelector.nextSelector() != null )
               {
                  focusedSelector.nextSelector().setPropertyHolder( null );
               }
               if( focusedSelector.previousSelector() != null )
               {
                  focusedSelector.setSelectedItem( null );
                  focusedSelector = focusedSelector.previousSelector();
                  focusedSelector.requestFocus();
               }
               break;
            case KeyEvent.VK_UP:
               focusedSelector.selectPreviousItem();
               break;
            case KeyEvent.VK_DOWN:
               focusedSelector.selectNextItem();
               break;
         }

         super.keyPressed( e );
      }

      private boolean isNavigable( PropertySelector next )
      {
         return ( next != null && next.hasPropertyPathItems() );
      }
   }
}
