/*
 * Passes the first command-line argument to the macOS `open -a Terminal` command and waits for
 * that process to end; with no arguments it only logs, and any exception is logged rather than
 * rethrown.
 */
package com.eviware.loadui.agent;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadUIAgentLauncher {
	public static final Logger log = LoggerFactory.getLogger(LoadUIAgentLauncher.class);

	private static final String launcher = "open -a Terminal";

	public static void main(String[] args) {

		try {
			if (args != null && args.length > 0) {
				log.info("Launch command : " + args[0]);
				// exec(String) splits the joined text on whitespace, so an argument containing
				// spaces reaches open as several separate tokens.
				Process process = Runtime.getRuntime().exec(launcher + " " + args[0]);
				process.waitFor();
				log.info("Launch command complete");
			} else {
				log.info("Launch command not be executed. Agent not specified");
			}
		} catch (InterruptedException e) {
			log.error("InterruptedException :" + e.getMessage());
		} catch (IOException e) {
			log.error("IOException :" + e.getMessage());
		} catch (Exception e) {
			log.error("CommonException :" + e.getMessage());
		}
	}

}
