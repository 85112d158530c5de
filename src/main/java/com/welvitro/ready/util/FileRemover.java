/*
 * Deletes files and directories in a separate JVM after this one exits. Callers register files in
 * a shared static set. The ShutdownHook, wired up through @PostConstruct, calls
 * launchAsExternalProcess when the JVM shuts down. That call starts a new java process that runs
 * this class's main with the absolute paths of the registered files that still exist. The child
 * process waits, deletes each path, and writes its progress to a log file.
 */
package com.welvitro.ready.util;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.io.FileUtils;

/**
 * Helper class for deleting a set of files/directories
 */

public class FileRemover {

	/**
	 * Delay in milliseconds (3 seconds) that the child process waits before it starts deleting.
	 */
	private static final long WAIT_TIME = 3 * 1000;
	/**
	 * A set, so a file registered twice is passed to the child only once.
	 */
	private static Set<File> filesToDelete = new HashSet<>();

	public static void addFileToDelete( File file ) {
		filesToDelete.add( file );
	}

	public static void launchAsExternalProcess() throws URISyntaxException, IOException {
		String pathToJavaExecutable = System.getProperty("java.home") + "/bin/java";
		// The child needs only two classpath entries: the location of this class for main, and the
		// commons-io location for FileUtils.deleteDirectory.
		String classPath = classpathForClass( FileRemover.class ) + File.pathSeparator + classpathForClass( FileUtils.class );

		List<String> commandLine = new ArrayList<>( Arrays.asList(pathToJavaExecutable, "-cp", classPath, FileRemover.class.getName() ) );

		// Only files that exist at launch become arguments; if none do, the child still runs and
		// just logs zero deletions.
		for( File file : filesToDelete ) {
			if( file.exists() ) {
				commandLine.add( file.getAbsolutePath() );
			}
		}

		// redirect output/error to home/.readyapi/logs/delete.log
		File logFile = new File(System.getProperty("user.home"), ".readyapi/logs/delete.log");
		// Create the log directory first so the redirects have somewhere to write; stdout and
		// stderr both go to the same file.
		logFile.getParentFile().mkdirs();
		ProcessBuilder pb = new ProcessBuilder(commandLine);
		pb.redirectError(logFile);
		pb.redirectOutput(logFile);
		// start() does not wait for the child, so this JVM can finish shutting down and release
		// its file locks.
		pb.start();
	}

	private static String classpathForClass(Class clazz) throws URISyntaxException {
		// Going through toURI turns the code-source URL (a jar or class directory) into a file
		// path, decoding escapes such as spaces.
		return new File( clazz.getProtectionDomain().getCodeSource().getLocation().toURI() ).getAbsolutePath();
	}

	public static void main(String[] args) {
		try {
			// Sleep for a bit to allow calling JVM to quit (and unlock any files locked by it)
			Thread.sleep(WAIT_TIME);
		}
		catch( InterruptedException e ) {
			// Ignore
		}

		System.out.println( "Starting to delete " + args.length + " files " + Arrays.asList(args) + " at " + new Date() );

		int count = 0;
		// A missing path counts as already deleted and is not reported as a failure; count
		// includes only real deletions, e.g. 3 args with one missing and one failing gives 1.
		for(String filePath : args) {
			File fileToDelete = new File( filePath );
			if( fileToDelete.exists() ) {
				boolean deleted = deleteFileOrDirectory( fileToDelete );

				if( deleted ) {
					count++;
				}
				else {
					System.err.println( "WARNING: Couldn't delete file " + filePath );
				}
			}
			else {
				System.out.println( "File " + filePath + " not found, probably already deleted" );
			}
		}

		System.out.println( "Done - actually deleted " + count + " files and directories" );
		System.out.println( "Exiting at " + new Date() );
	}

	/**
	 * Directories are removed recursively by FileUtils, with an IOException reported as false;
	 * plain files use File.delete's own result.
	 */
	private static boolean deleteFileOrDirectory( File fileToDelete ) {
		if( fileToDelete.isDirectory() ) {
			try {
				FileUtils.deleteDirectory( fileToDelete );
				return true;
			}
			catch( IOException e ) {
				return false;
			}
		}
		else {
			return fileToDelete.delete();
		}
	}

	public static class ShutdownHook {

		@PostConstruct
		public void setShutdownHook() {
			// The hook runs at JVM exit, so files registered up to that moment are included.
			Runtime.getRuntime().addShutdownHook( new Thread( () -> startFileDeletionProcess() ) );
		}

		public void startFileDeletionProcess(  ) {
			try {
				launchAsExternalProcess();
			}
			catch( Exception e ) {
				System.err.println( "Couldn't start file deletion process" );
				e.printStackTrace();
			}
		}
	}
}
