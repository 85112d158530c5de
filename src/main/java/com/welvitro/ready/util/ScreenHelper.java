/*
 * Scales pixel sizes designed for a 96-DPI screen to the current screen resolution, and returns
 * them unchanged on Mac.
 */
package com.welvitro.ready.util;

import java.awt.Dimension;
import java.awt.Toolkit;

public class ScreenHelper
{

	public static final int DEFAULT_WINDOWS_DPI = 96;

	public static Dimension getScaledDimension( Dimension dimenstion )
	{
		if( ReadyTools.isMac() ) {
			// We don't need scaling on macs
			return dimenstion;
		}

		int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
		// Multiply before dividing so integer math keeps precision, e.g. width 100 at 144 DPI
		// gives 150, and at 120 DPI gives 125.
		int width = dimenstion.width * screenResolution / DEFAULT_WINDOWS_DPI;
		int height = dimenstion.height * screenResolution / DEFAULT_WINDOWS_DPI;
		return new Dimension( width, height );
	}

	public static Dimension getScaledDimension( int width, int height )
	{
		return getScaledDimension( new Dimension( width, height ) );
	}

	public static int getScaledValue( int value )
	{
		if( ReadyTools.isMac() ) {
			// We don't need scaling on macs
			return value;
		}

		int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
		// Same formula as above; the result is truncated, e.g. 10 at 110 DPI gives 11.
		return value * screenResolution / DEFAULT_WINDOWS_DPI;
	}
}
