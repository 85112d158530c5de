/*
 * Maps each offline starter page to its HTML file name and resolves that file as a classpath
 * resource under /starter-pages/offline/.
 */
package com.welvitro.ready.ui.starterpage;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This contains the URLs for the different starter pages
 */
public enum BackupStarterPages
{
	FUNCTIONAL            ("functional-starter-page.html"),
	LOAD            ("load-starter-page.html"),
	PROJECTS            ("projects-starter-page.html"),
	SECURE            ("secure-starter-page.html"),
	SERVICEV            ("servicev-starter-page.html"),
	MAIN            ("main-starter-page.html");

	Logger log = LoggerFactory.getLogger( BackupStarterPages.class );

	private String filename;

	BackupStarterPages( String filename )
	{
		this.filename = filename;
	}

	public URL getURL()
	{
		String path = "/starter-pages/offline/" + filename;
		// For MAIN this looks up "/starter-pages/offline/main-starter-page.html"; a missing
		// resource fails at once with a RuntimeException naming the constant and the path.
		URL url = getClass().getResource( path );
		if( url == null )
		{
			throw new RuntimeException( "Could not load starter page " + toString() + " with the path: " + path );
		}
		return url;
	}
}
