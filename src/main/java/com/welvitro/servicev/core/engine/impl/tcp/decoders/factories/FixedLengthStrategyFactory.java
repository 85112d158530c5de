/*
 * Builds the setup panel and the decoder for the fixed-length message option of a TCP virtual
 * service. The panel holds one text field that starts with the strategy's current length and
 * writes each edit back into that same strategy object as the user types. The view returned here
 * can later detach the text field's key listeners through release.
 */
package com.welvitro.servicev.core.engine.impl.tcp.decoders.factories;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.FixedLengthStrategy;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.TcpVirtDecoder;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.math.NumberUtils;

public class FixedLengthStrategyFactory extends TcpVirtStrategyFactory
{
	public static final String NAME = "Fixed Length";
	public static final String DESCRIPTION = "";
	
	public FixedLengthStrategyFactory()
	{
		super(NAME, DESCRIPTION);
	}

	@Override
	public TcpDelimiterSetupView createView(TcpVirtDecoder strategy, TcpVirtMockService service)
	{
		// MigLayout column constraints: two columns with 8-pixel gaps before, between and after
		// them, so the label and field sit on one row.
		JPanel view = new JPanel( new MigLayout("","8[]8[]8","") );

		JLabel lblMessageLength = new JLabel( "Message length (bytes): " );
		final JTextField textField = new JTextField();
		textField.setColumns( 30 );
		textField.setMaximumSize( new Dimension( 150, 50 ) );
		
		view.add( lblMessageLength );
		view.add( textField );

		// The caller must pass a FixedLengthStrategy; any other decoder type fails here with a
		// ClassCastException.
		final FixedLengthStrategy fixedLengthStrategy = ( FixedLengthStrategy )strategy;
		textField.setText( String.valueOf( fixedLengthStrategy.getMessageLength() ) );
		
		textField.addKeyListener( new KeyAdapter()
		{
			@Override
			public void keyReleased( KeyEvent e )
			{
				// NumberUtils.toInt returns 0 for text it cannot parse, so an empty field or "12a"
				// becomes 0 and takes the error colour, just as "-5" does.
				int messageLength = NumberUtils.toInt( textField.getText() );
				
				if( messageLength <= 0 )
					textField.setBackground( GlobalStyles.getErrorColor() );
				else
					textField.setBackground( Color.WHITE );
				
				// The parsed value is stored even when it is 0 or negative, so the strategy always
				// holds what the field last showed.
				fixedLengthStrategy.setMessageLength( messageLength );
			}
		} );
		
		return new TcpDelimiterSetupView( view )
		{
			@Override
			public void release()
			{
				// Removes every key listener on the field, the update listener included, so later
				// typing no longer changes the strategy.
				for( KeyListener kl : textField.getKeyListeners() )
					textField.removeKeyListener( kl );
			}
			
		};
	}

	@Override
	public TcpVirtDecoder createDecoder(TcpVirtMockService mockService)
	{
		// Each call returns a new strategy bound to the given mock service, and createView expects
		// one of these.
		return new FixedLengthStrategy( mockService );
	}

}
