/*
 * Swing border that draws a rounded rectangle in one color. thickness sets the border insets and
 * lineWidth sets the stroke width; when the stroke is wider than one pixel, the drawn shape is
 * inset by half the stroke width.
 */
package com.welvitro.ready.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class RoundedCornerBorder extends AbstractBorder
{
	private static final int DEFAULT_THICKNESS = 1;
	private int arc, thickness, lineWidth;
	private Color color;

	public RoundedCornerBorder( final Color color, final int radius )
	{
		// Both thickness and lineWidth default to 1.
		this( color, radius, DEFAULT_THICKNESS, DEFAULT_THICKNESS );
	}

	public RoundedCornerBorder( final Color color, final int radius, final int thickness, final int lineWidth )
	{
		this.color = color;
		this.arc = radius;
		this.thickness = thickness;
		this.lineWidth = lineWidth;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
	{
		// Work on a copy so the color and stroke changes do not leak to the caller's Graphics; the
		// copy is disposed after drawing.
		Graphics2D g2 = ( Graphics2D ) g.create();
		g2.setColor( color );
		int offset = 0;

		if( lineWidth > 1 ) {
			g2.setStroke( new BasicStroke( lineWidth ) );
			// Keeps a wide stroke inside the bounds, e.g. lineWidth 3 gives offset 1, so the
			// rectangle shrinks by 2 on each axis and the arc by 1.
			offset = lineWidth / 2;
		}

		g2.drawRoundRect( offset, offset, width - 1 - offset * 2, height - 1 - offset * 2, arc - offset, arc - offset );
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets( Component c )
	{
		return new Insets( thickness, thickness, thickness, thickness );
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets )
	{
		// This overload subtracts the line width, unlike the one above: thickness 4 with lineWidth
		// 2 gives 3 here but 4 there.
		insets.bottom = insets.right = insets.top = insets.left = thickness - lineWidth + 1;
		return insets;
	}

	@Override
	public boolean isBorderOpaque()
	{
		// Corners are left unpainted, so the border reports itself as non-opaque.
		return false;
	}
}
