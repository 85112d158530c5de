/*
 * Opens a forum search in the browser, narrowed to a board chosen by module name: doSearch
 * assembles the URL from fixed parts and hands it to ReadyTools.openURL, using urlEncodeWithUtf8
 * to encode the query and hasContent to decide whether there is anything to search for.
 */
package com.welvitro.ready.ui.search;

import com.welvitro.ready.util.ReadyTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Community
	{
		public static void doSearch( String text, String forumName )
			{
				final String searchURL = "/t5/forums/searchpage/tab/message?include_forums=true";
				String boardLocation = "";
				String endString = "&search_type=thread&filter=labels%2CincludeForums%2CsolvedThreads%2Clocation";

				// Only the three named modules get their own board; every other name, listed or
				// not, falls through to the shared category.
				switch( forumName )
				{
					case "LoadUINGModule":
						boardLocation = "&location=board%3ALoadUI_Pro";
						break;
					case "SoapUiNGModule":
						boardLocation = "&location=board%3ASoapUING_forum";
						break;
					case "ServiceVirtualizationModule":
						boardLocation = "&location=board%3AServiceV_forum";
						break;
					case "SecurityModule":
					case "ProjectsModule":
					case "StarterPageModule":
					default:
						// these modules have no board of their own, so use the generic one
						boardLocation = "&location=category%3Aready_api_forums";
				}

				// Spaces and reserved characters are form-encoded, so " load test " becomes
				// "&q=load+test".
				String queryText = "&q=" + urlEncodeWithUtf8( text.trim() );
				String searcher = "http://forums.example" + searchURL + boardLocation + queryText
						+ endString;

				// Empty or whitespace-only text opens the forum home page instead of a search.
				if( hasContent( text ) )
				{
					ReadyTools.openURL( searcher );
				}
				else
				{
					ReadyTools.openURL( "http://forums.example" );
				}
			}

		public static String urlEncodeWithUtf8( String text )
		{
			try
			{
				return URLEncoder.encode( text, "UTF-8" );
			}
			catch( UnsupportedEncodingException e )
			{
				throw new Error("Unexpected error: charset UTF-8 not available", e );
			}
		}

		public static boolean hasContent( String text )
		{
			return ( text != null ? text.trim().length() > 0 : false );
		}
	}
