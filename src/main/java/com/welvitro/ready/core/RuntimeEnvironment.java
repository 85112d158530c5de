/*
 * Process-wide static flags describing how the application is running: command-line mode,
 * standalone mode, the active command-line runner and whether a display is available. Setters are
 * expected to be called during startup before other code reads the flags.
 */
package com.welvitro.ready.core;

import java.awt.GraphicsEnvironment;

public class RuntimeEnvironment {

    private static boolean commandLine;
    /**
     * Boxed so that null can mean "not yet checked".
     */
    private static Boolean headless;
    private static boolean isStandalone;
    private static CmdLineRunner runner;

    public static boolean isCommandLine() {
        return commandLine;
    }

    public static void setCommandLine( boolean commandLine ) {
        RuntimeEnvironment.commandLine = commandLine;
    }

    public static boolean isHeadless() {
        // Queries the AWT graphics environment once and caches the answer for later calls.
        if( headless == null ) {
            headless = GraphicsEnvironment.isHeadless();
        }
        return headless;
    }

    public static boolean isStandalone() {
        return isStandalone;
    }

    public static void setStandalone( boolean standalone ) {
        isStandalone = standalone;
    }

    public static void setCmdLineRunner( CmdLineRunner abstractSoapUIRunner ) {
        runner = abstractSoapUIRunner;
    }

    public static CmdLineRunner getCmdLineRunner() {
        return runner;
    }

    /**
     * True only when a display is available and command-line mode is off; either headless or
     * command-line gives false.
     */
    public static boolean usingGraphicalEnvironment() {
        if( isHeadless() || isCommandLine() ) {
            return false;
        }
        return true;
    }
}
