/*
 * Gathers shared color and font constants as static finals in two nested classes, so widgets read
 * one common set of values.
 */
package com.eviware.soapui.ui.readydialog.support;

import java.awt.Color;
import java.awt.Font;

public class ReadyApiStyles {

	/**
	 * Several fields alias others: ENABLED_BUTTON_TEXT is LIGHT, BLUE_BUTTON and BLUE_TEXT are
	 * BLUE, DISABLED_BUTTON_TEXT is GRAY, so changing a base field changes its aliases as well.
	 */
	public static class Colors {
		public static final Color LIGHT = Color.WHITE;
		/**
		 * Color.decode parses the string as an integer, here hex after a leading #, and throws
		 * NumberFormatException at class initialization if a string cannot be parsed.
		 */
		public static final Color GRAY = Color.decode( "#686868" );
		public static final Color BLUE = Color.decode( "#1270AA" );

		public static final Color ENABLED_BUTTON = Color.decode( "#1270AA" );
		/**
		 * An alias must be declared below its source, because reading a static field by simple
		 * name before its declaration does not compile.
		 */
		public static final Color ENABLED_BUTTON_TEXT = LIGHT;
		public static final Color DISABLED_BUTTON = Color.decode( "#e9edef" );
		public static final Color DISABLED_SWITCHER = Color.decode( "#E4E4E4" );
		public static final Color DISABLED_BUTTON_TEXT = GRAY;
		public static final Color BLUE_BUTTON = BLUE;
		public static final Color SWITCHER_BORDER = Color.decode( "#9D9D9D" );
		public static final Color GREEN = Color.decode( "#038661" );
		public static final Color DISABLED_STEP_BUTTON_BACKGROUND = Color.decode( "#C2C2C2" );
		public static final Color DISABLED_STEP_TEXT = Color.decode( "#4E4E4E" );
		/**
		 * HELP_LINK, DESCRIPTION_TITLE and DESCRIPTION_LABEL are plain strings in the same # hex
		 * form, not Color objects, for callers that take the color as text.
		 */
		public static final String HELP_LINK = "#1270AA";
		public static final Color BORDER = Color.decode( "#C2C2C2" );
		public static final String DESCRIPTION_TITLE = "#1270AA";
		public static final Color INFO_LABEL = Color.decode( "#1270AA" );

		public static final Color TEXT = Color.decode("#4E4E4E");
		public static final Color BLUE_TEXT = BLUE;
		public static final Color INACTIVE_BUTTON = Color.decode("#038661");
		public static final String DESCRIPTION_LABEL = "#686868";

		public static final Color ON_OFF_TRUE_BG = Color.decode("#1270AA");
		public static final Color ON_OFF_TRUE_TEXT = Color.decode("#FFFFFF");
		public static final Color ON_OFF_FALSE_BG = Color.decode("#E4E4E4");
		public static final Color ON_OFF_FALSE_TEXT = Color.decode("#000000");
		public static final Color ON_OFF_BORDER = Color.decode("#9D9D9D");

		public static final Color TEST_PASSED = Color.decode("#009F00");
		public static final Color TEST_FAILED = Color.decode("#CC0F00");

		public static final Color TEST_PASSED_COLOR_BLIND = Color.decode("#0A5B8D");
		public static final Color TEST_FAILED_COLOR_BLIND = Color.decode("#AE1E13");
		public static final Color TEST_CANCELED = Color.decode("#666666");
		public static final Color EDITOR_RUN_BUTTON_COLOR = Color.decode("#2CB14A");
	}

	public static class Fonts {
		/**
		 * Every font uses the logical Dialog family and plain style and differs only in point
		 * size: 12, 14, 16 or 20; DEFAULT and HELP_LINK are equal but separate objects.
		 */
		private static final String DEFAULT_FONT_NAME = Font.DIALOG;
		private static final int DEFAULT_FONT_STYLE = Font.PLAIN;

		public static final Font DEFAULT = new Font( DEFAULT_FONT_NAME, DEFAULT_FONT_STYLE, 14 );
		public static final Font SMALL = new Font( DEFAULT_FONT_NAME, DEFAULT_FONT_STYLE, 12 );
		public static final Font BIG = new Font( DEFAULT_FONT_NAME, DEFAULT_FONT_STYLE, 20 );
		public static final Font HELP_LINK = new Font( DEFAULT_FONT_NAME, DEFAULT_FONT_STYLE, 14 );
		public static final Font INFO = new Font( DEFAULT_FONT_NAME, DEFAULT_FONT_STYLE, 16 );
	}

}
