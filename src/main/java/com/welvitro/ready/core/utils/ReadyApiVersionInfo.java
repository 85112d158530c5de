/*
 * Parsed version of the form major.middle.minor with an optional dash suffix, with ordering
 * between versions. compareSuffixIndependently orders by the three numbers alone. compare falls
 * back to getSuffixAsInt weights only on a numeric tie. isNewerThanCurrent compares against the
 * running version, ignoring suffixes.
 */
package com.welvitro.ready.core.utils;

import com.welvitro.ready.core.ReadyApiCoreModule;

import java.util.Comparator;

public class ReadyApiVersionInfo implements Comparator<ReadyApiVersionInfo>
{
	public static final int SUFFIX_REALLY_OLD_VERSION = -1000;
	public static final int SUFFIX_KIND_OF_OLD_VERSION = -900;
	public static final int SUFFIX_REALLY_NEW_VERSION = 1000;

	private int majorVersion;
	private int minorVersion;
	private int middleVersion;
	private String versionSuffix = "";
	private String asString;

	public static final ReadyApiVersionInfo currentVersion = new ReadyApiVersionInfo( ReadyApiCoreModule.READY_API_VERSION );

	public static boolean isNewerThanCurrent( ReadyApiVersionInfo version )
	{
		// Only a strictly greater number triple counts, so 1.2.3-m-SNAPSHOT is not newer than a
		// current 1.2.3.
		return ( compareSuffixIndependently( version, currentVersion ) == 1 );
	}

	public ReadyApiVersionInfo( int major, int middle, int minor, String versionSuffix )
	{
		majorVersion = major;
		middleVersion = middle;
		minorVersion = minor;
		this.versionSuffix = versionSuffix;
		// For example, (1, 2, 3, "-BETA") gives "1.2.3-BETA"; the suffix is appended as given,
		// with no dash added.
		this.asString = String.format( "%d.%d.%d%s", major, middle, minor, versionSuffix );
	}

	/**
	 * Parses a version of the form major.middle.minor with an optional dash suffix.
	 */
	public ReadyApiVersionInfo( String version )
	{
		this.asString = version;
		// Each part that fails to parse becomes 0, so "2.x.5" gives 2.0.5, while toString keeps
		// the original text. With fewer than three dot-separated parts, indexing throws
		// ArrayIndexOutOfBoundsException, which these catches do not handle.
		String[] verParts = version.split( "\\." );
		try
		{
			majorVersion = Integer.parseInt( verParts[0] );
		}
		catch( NumberFormatException nfe )
		{
			majorVersion = 0;
		}
		try
		{
			middleVersion = Integer.parseInt( verParts[1] );
		}
		catch( NumberFormatException nfe )
		{
			middleVersion = 0;
		}
		try
		{
			String minorPart = verParts[2];
			// Only the minor part is searched for a dash, so "3-RC2" yields suffix "-RC2" and
			// minor 3.
			int startSuffix = minorPart.indexOf( "-" );
			if( startSuffix != -1 )
			{ //Extract a suffix like -beta or -m-snapshot
				versionSuffix = minorPart.substring( startSuffix );
				minorPart = minorPart.substring( 0, startSuffix );
			}
			minorVersion = Integer.parseInt( minorPart );
		}
		catch( NumberFormatException nfe )
		{
			minorVersion = 0;
		}
	}

	public int getMajorVersion()
	{
		return majorVersion;
	}

	public int getMiddleVersion()
	{
		return middleVersion;
	}

	public int getMinorVersion()
	{
		return minorVersion;
	}

	/**
	 * Maps the version suffix to a sort weight: -m-SNAPSHOT sorts above a plain version,
	 * -SNAPSHOT and -BETA far below it, -RC and -AT below it offset by their number,
	 * and any other suffix equal to a plain version.
	 */
	public int getSuffixAsInt()
	{
		if( versionSuffix.equalsIgnoreCase( "-m-SNAPSHOT" ) )
		{
			return SUFFIX_REALLY_NEW_VERSION;
		}
		else if( versionSuffix.equalsIgnoreCase( "-SNAPSHOT" ) || versionSuffix.equalsIgnoreCase( "-BETA" ) )
		{
			return SUFFIX_REALLY_OLD_VERSION;
		}
		else if( versionSuffix.toUpperCase().startsWith( "-RC" ) || versionSuffix.toUpperCase().startsWith( "-AT" ) )
		{
			try
			{
				// substring(3) drops the dash and two letters, so -RC2 weighs 2 - 900 = -898,
				// above -RC1 at -899; a bare -RC weighs -900.
				return Integer.parseInt(versionSuffix.substring(3)) + SUFFIX_KIND_OF_OLD_VERSION;
			}
			catch( NumberFormatException e )
			{
				return SUFFIX_KIND_OF_OLD_VERSION;
			}
		}
		return 0;
	}

	@Override
	public int compare( ReadyApiVersionInfo o1, ReadyApiVersionInfo o2 )
	{
		// For example, 1.2.3-m-SNAPSHOT (1000) sorts after 1.2.3 (0), which sorts after 1.2.3-RC1
		// (-899) and 1.2.3-BETA (-1000).
		int partialResult = compareSuffixIndependently( o1, o2 );
		if( compareSuffixIndependently( o1, o2 ) == 0 )
		{
			if( o1.getSuffixAsInt() < o2.getSuffixAsInt() )
			{
				return -1;
			}
			else if( o1.getSuffixAsInt() > o2.getSuffixAsInt() )
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
		else
		{
			return partialResult;
		}
	}


	public static int compareSuffixIndependently( ReadyApiVersionInfo o1, ReadyApiVersionInfo o2 )
	{
		if( o1.getMajorVersion() < o2.getMajorVersion() )
		{
			return -1;
		}
		else if( o1.getMajorVersion() > o2.getMajorVersion() )
		{
			return 1;
		}

		if( o1.getMiddleVersion() < o2.getMiddleVersion() )
		{
			return -1;
		}
		else if( o1.getMiddleVersion() > o2.getMiddleVersion() )
		{
			return 1;
		}

		if( o1.getMinorVersion() < o2.getMinorVersion() )
		{
			return -1;
		}
		else if( o1.getMinorVersion() > o2.getMinorVersion() )
		{
			return 1;
		}
		return 0;
	}

	@Override
	public boolean equals( Object obj )
	{

		ReadyApiVersionInfo ver = (ReadyApiVersionInfo)obj;

		if( ver == null )
		{
			return false;
		}

		// Suffix weights are compared, not suffix text, so 1.0.0-beta equals 1.0.0-SNAPSHOT and an
		// unrecognised suffix equals no suffix.
		if( getMajorVersion() == ver.getMajorVersion()
				&& getMiddleVersion() == ver.getMiddleVersion()
				&& getMinorVersion() == ver.getMinorVersion()
				&& getSuffixAsInt() == ver.getSuffixAsInt() )
		{
			return true;
		}

		return false;
	}

	@Override
	public String toString()
	{
		return asString;
	}
}
