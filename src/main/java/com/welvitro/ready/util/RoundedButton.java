/*
 * Swing button that stays flat until the pointer is over it or presses it. In the flat state it
 * has an empty border and no content fill. While hovered or pressed it shows a rounded one-pixel
 * border and a filled content area. A private mouse listener switches between the two states. Both
 * borders have 4-pixel insets, so switching does not change the button's size.
 */
package com.welvitro.ready.util;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

public class RoundedButton extends JButton
{
	protected final int ARC = 3;
	protected final int INDENT = 4;
	protected final int MIN_WIDTH = 26;
	protected final int MIN_HEIGHT = 26;
	protected boolean mouseAtButton = false;

	/**
	 * thickness INDENT with lineWidth 1 gives insets of 4 - 1 + 1 = 4, matching the empty border
	 * below.
	 */
	private Border focusedStateBorder = new RoundedCornerBorder( GlobalStyles.defaultBorderColor(), ARC, INDENT, 1 );
	private Border unfocusedStateBorder = BorderFactory.createEmptyBorder( INDENT, INDENT, INDENT, INDENT );

	public RoundedButton()
	{
		super();
		initialize();
	}

	public RoundedButton( Icon icon )
	{
		super( icon );
		initialize();
	}

	public RoundedButton( String text )
	{
		super( text );
		initialize();
	}

	/**
	 * Only this constructor also sets a 26x26 minimum size.
	 */
	public RoundedButton( Action a )
	{
		super( a );
		setMinimumSize( new Dimension( MIN_WIDTH, MIN_HEIGHT ) );
		initialize();
	}

	public RoundedButton( String text, Icon icon )
	{
		super( text, icon );
		initialize();
	}

	/**
	 * Disabled buttons never leave the flat look, even on hover.
	 */
	private void setHighlight() {
		if (isEnabled()) {
			setBorder( focusedStateBorder );
			setContentAreaFilled( true );
		}
	}

	private void setPressed() {
		if (isEnabled()) {
			setBorder( focusedStateBorder );
			setContentAreaFilled( true );
		}
	}

	private void resetHighlight()
	{
		setBorder( unfocusedStateBorder );
		setContentAreaFilled( false );
	}

	protected void initialize()
	{
		// Every constructor calls this, so any subclass override runs during construction.
		resetHighlight();
		setContentAreaFilled( false );
		// Non-opaque, so the parent's background shows around the rounded corners.
		setOpaque( false );
		addMouseListener( new MouseListener() );
	}

	private class MouseListener extends MouseAdapter
	{

		@Override
		public void mousePressed( MouseEvent e )
		{
			setPressed();
			super.mousePressed( e );
		}

		@Override
		public void mouseReleased( MouseEvent e )
		{
			// After a release, the highlight is restored only if mouseAtButton is set; otherwise
			// the button returns to flat.
			if( mouseAtButton ) {
				setHighlight();
			} else {
				resetHighlight();
			}

			super.mouseReleased( e );
		}

		@Override
		public void mouseEntered( MouseEvent e )
		{
			setHighlight();
			super.mouseEntered( e );
		}

		@Override
		public void mouseExited( MouseEvent e )
		{
			resetHighlight();
			super.mouseExited( e );
		}
	}
}
