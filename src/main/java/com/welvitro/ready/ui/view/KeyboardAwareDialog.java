/*
 * Base for a modal dialog that closes on Escape and treats Enter as OK: the constructor binds both
 * keys on the root pane, and Enter calls onOk on the panel that the subclass supplies through
 * getGuiPanel.
 */
package com.welvitro.ready.ui.view;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public abstract class KeyboardAwareDialog extends JDialog
{
	private boolean processingEnter;

	protected KeyboardAwareDialog( Frame owner, String title )
	{
		super( owner, title, true );

		registerKeyboardAction( KeyEvent.VK_ESCAPE, escapeActionListener() );
		registerKeyboardAction( KeyEvent.VK_ENTER, enterActionListener() );
	}

	protected abstract SelectorPanel getGuiPanel();

	private void registerKeyboardAction( int key, ActionListener action )
	{
		// WHEN_IN_FOCUSED_WINDOW makes the keys work whichever component inside the dialog has
		// focus.
		getRootPane().registerKeyboardAction(
				action,
				KeyStroke.getKeyStroke( key, 0 ),
				JComponent.WHEN_IN_FOCUSED_WINDOW );
	}

	private ActionListener enterActionListener()
	{
		return new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				// Don't do the OK stuff if a button other than OK has focus
				Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				if( focusOwner instanceof JButton )
				{
					// Only the label text is compared, so any focused button labelled "OK" still
					// lets Enter through.
					if( !"OK".equals( ( (JButton)focusOwner ).getText() ) )
					{
						return;
					}
				}

				// The flag stops a second Enter from starting onOk while one is still running, and
				// the finally block clears it even if onOk throws.
				if( !processingEnter )
				{
					processingEnter = true;
					try
					{
						// onOk receives null in place of an event.
						getGuiPanel().onOk( null );
					}
					finally
					{
						processingEnter = false;
					}
				}
			}
		};
	}

	public ActionListener escapeActionListener()
	{
		return new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				dispose();
			}
		};
	}
}
