package com.welvitro.ready.ui.dialogs;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.components.CancelButton;
import com.eviware.soapui.ui.readydialog.components.ReadyApiButton;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Base class for the ReadyAPI dialogs.
 * Opens as application modal dialog.
 * Can have help link.
 */
public abstract class ReadyApiBaseDialog extends JDialog
{
    private boolean layoutInitialized = false;
    protected String helpLinkText;
    protected String helpLinkUrl;
    protected JPanel helpLinkPanel;
    protected JPanel helpLinkContentPanel;



    private JPanel buttonsPanel;

    /**
     *
     * @param title dialog title
     * @param preferredSize initially preferred size.
     */
    public ReadyApiBaseDialog( String title, @Nullable Dimension preferredSize )
    {
        // The main application frame owns every dialog of this kind, and the dialog is modal, so
        // the owner window is blocked while it is open.
        super( UISupport.getMainFrame() );
        setModal( true );
        setTitle( title );
        setIconImages( UISupport.getFrameIcons() );
        if( preferredSize != null )
        {
            setPreferredSize( preferredSize );
        }
    }

    /**
     *
     * @param title dialog title
     * @param preferredSize initially preferred size.
     * @param helpLinkText help link text. Null for no help link.
     * @param helpLinkUrl help link URL. Null for no help link.
     */
    public ReadyApiBaseDialog( String title, @Nullable Dimension preferredSize, @Nullable String helpLinkText,
                               @Nullable String helpLinkUrl )
    {
        this( title, preferredSize );

        this.helpLinkText = helpLinkText;
        this.helpLinkUrl = helpLinkUrl;
    }

    /**
     * Walks from the end and moves only the first CancelButton it finds: to the leftmost slot on
     * Mac and to the rightmost slot elsewhere. Other buttons keep their relative order.
     */
    private void positionCancelButton()
    {
        int index;
        for( index = buttonsPanel.getComponents().length - 1; index >= 0; index-- )
        {
            final Component component = buttonsPanel.getComponent( index );
            if( component instanceof CancelButton )
            {
                if( UISupport.isMac() )
                {
                    if( index != 0 )
                    {
                        buttonsPanel.remove( index );
                        buttonsPanel.add( component, 0 );
                    }
                }
                else
                {
                    if( index != buttonsPanel.getComponents().length - 1 )
                    {
                        buttonsPanel.remove( index );
                        buttonsPanel.add( component );
                    }
                }
                break;
            }
        }
    }

    private JComponent createFrameAndContent()
    {
        // The first row grows to hold the content; "push" sends the help row and button row to the
        // bottom, with 8-pixel gaps after each of them.
        final JPanel mainPanel = new JPanel( new MigLayout( "wrap, hidemode 3", "0[grow,fill]0",
                "0[grow,fill]push[]8[]8" ) );

        // The help link row is shown only when both the text and the URL are set; with either one
        // null, no help panel is built and the field stays null.
        final boolean helpLinkPanelNeeded = helpLinkText != null && helpLinkUrl != null;

        if( helpLinkPanelNeeded )
        {
            helpLinkPanel = new JPanel( new MigLayout( "wrap", "0[]0", "0[]0" ) );
            helpLinkPanel.setBorder(
                    BorderFactory.createMatteBorder( 1, 0, 1, 0, GlobalStyles.defaultBorderColor() ) );
            helpLinkContentPanel = new JPanel( new MigLayout( "wrap", "8[]8", "6[]6" ) );
            helpLinkContentPanel.add( UISupport.createLabelLink( helpLinkUrl, helpLinkText ) );
            helpLinkPanel.add( helpLinkContentPanel );
        }

        buttonsPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 8, 0 ) );
        buttonsPanel.setBorder( new EmptyBorder( 0, 0, 0, 8 ) );

        mainPanel.add( buildContent() );
        // This must run after buildContent, because subclasses add their buttons there; any button
        // added after this call is not repositioned.
        positionCancelButton();
        if( helpLinkPanelNeeded )
        {
            mainPanel.add( helpLinkPanel );
        }
        mainPanel.add( buttonsPanel );

        return mainPanel;
    }

    public abstract JComponent buildContent();

    /**
     * The flag makes layout run only once, so showing the dialog again does not add a second
     * content panel or register Escape twice.
     */
    protected void initLayout()
    {
        if( !layoutInitialized )
        {
            setDefaultCloseOperation( DISPOSE_ON_CLOSE );
            getContentPane().add( createFrameAndContent() );
            pack();
            setResizable( false );

            // attach key events
            getRootPane().registerKeyboardAction( escapeKeyActionListener(), KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
                    JComponent.WHEN_IN_FOCUSED_WINDOW );
            layoutInitialized = true;
        }
    }

    /**
     * ESCape button pressed interceptor.
     *
     * @return action listener processing ESCAPE event
     */
    private ActionListener escapeKeyActionListener()
    {
        return new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent actionEvent )
            {
                dialogCancelled();
            }
        };
    }

    /**
     * Layout is built lazily on the first show, so subclass fields used by buildContent are
     * already set by their constructors when it runs.
     */
    public void show()
    {
        initLayout();
        UISupport.centerDialog( this );
        super.show();
    }

    /**
     * Buttons should be added explicitly using their own Action (if needed). Method just adds button to the
     * dialog.
     *
     * @param button Button to add.
     */
    public void addButton( JButton button )
    {
        // buttonsPanel is created only in createFrameAndContent, so this must be called from
        // buildContent or later; an earlier call throws NullPointerException.
        buttonsPanel.add( button );
    }

    /**
     * Dialog's root pane default button can be used as more universal way for the default button
     * (alternative of UISupport.setDialogButton() ).
     */
    protected void addDefaultButton( ReadyApiButton button )
    {
        addButton( button );
        rootPane.setDefaultButton( button );
    }

    /**
     * Cancel composing dialog action. Disposes the dialog.
     */
    protected void dialogCancelled()
    {
        dispose();
    }


    /**
     * Adds default cancel button to dialog with default action of {@link #dialogCancelled()} method.
     */
    public void addCancelButton()
    {
        addCancelButton( null );
    }

    /**
     * Adds cancel button with custom cancel action.
     */
    public void addCancelButton( @Nullable Action action )
    {
        // A null action falls back to dialogCancelled, which is also what Escape calls, so
        // overriding dialogCancelled changes both paths together.
        addButton( new CancelButton( action != null ? action : new DefaultCancelButtonAction() ) );
    }

    private class DefaultCancelButtonAction extends AbstractAction
    {
        @Override
        public void actionPerformed( ActionEvent actionEvent )
        {
            dialogCancelled();
        }
    }
}
