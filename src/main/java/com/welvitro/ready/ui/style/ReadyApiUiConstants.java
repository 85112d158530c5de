/*
 * Holds shared UI sizes, colours, a margin width and locale-dependent date and time format
 * patterns.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ReadyApiUiConstants
{
	public static final Dimension INSPECTOR_SECTION_PREFERRED_SIZE = new Dimension(350, 150);
	public static final Dimension INSPECTOR_EDITOR_PREFERRED_SIZE = new Dimension(350, 350);
	public static final Color TREE_AND_TABLE_SELECTION_COLOR = new Color(154, 230, 255);
	public static final Color BORDER_COLOR = new Color( 204, 204, 204 );
	public static final int DEFAULT_MARGIN_WIDTH = 8;
	/**
	 * The pattern strings are read once, when the class initializes, from the default locale's
	 * DateFormat instances, so a later change of default locale does not alter them.
	 */
	public static final String DATE_LOCAL_PATTERN = ( (SimpleDateFormat) DateFormat.getDateInstance( DateFormat.SHORT )).toPattern();
	public static final String TIME_LOCAL_PATTERN = ( (SimpleDateFormat) DateFormat.getTimeInstance()).toPattern();
	public static final String TIME_SHORT_LOCAL_PATTERN = ( (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT)).toPattern();
	public static final Dimension BUTTON_PREFERRED_SIZE = new Dimension(75, 23);
}
