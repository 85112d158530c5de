/*
 * Resolves the application's local directories: a data folder under the user's home, its logs and
 * virts subfolders, and an installation home taken from a system property or guessed. Most lookups
 * create missing directories and throw a RuntimeException when creation fails or a folder is not
 * writable. Nothing is cached, so each call repeats the property read and file system checks.
 */
package com.welvitro.ready.core;

import com.google.common.io.Files;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadyApiPaths {
    public static final String READY_API_HOME_DIR = ".readyapi";

    static Logger log = LoggerFactory.getLogger( ReadyApiPaths.class );

    /**
     * Creates the directory first, then checks writability; throws rather than returning a path
     * that cannot be written.
     */
    public static Path ensureExistsAndCanWrite( Path path ) {
        path = ensureExists( path );
        File file = path.toFile();
        boolean ok = file.canWrite();
        if( !ok ) {
            throw new RuntimeException( "Cannot create or write to local storage at: " + file );
        }
        return path;
    }

    /**
     * mkdirs also creates missing parents and returns false on failure, which becomes an
     * exception. An existing path passes without checking that it is a directory.
     */
    public static Path ensureExists( Path path ) {
        File file = path.toFile();
        boolean ok = true;
        if( !file.exists() ) {
            ok = file.mkdirs();
        }
        if( !ok ) {
            throw new RuntimeException( "Cannot create local storage at: " + file );
        }
        return path;
    }

    /**
     * Without user.home it falls back to a fresh temp directory each call; the .readyapi child
     * there is resolved but neither created nor checked.
     */
    public static Path readyApiDataDir() {
        String homePath = System.getProperty( "user.home" );
        if( homePath == null ) {
            return Files.createTempDir().toPath().resolve( READY_API_HOME_DIR );
        }
        return ensureExistsAndCanWrite( Paths.get( homePath, READY_API_HOME_DIR ) );
    }

    /**
     * Goes through readyApiDataDir, so the data folder is created or checked again before logs is
     * added.
     */
    public static Path readyApiLogDir() {
        String readyApiDataDir = readyApiDataDir().toAbsolutePath().toString();
        return ensureExistsAndCanWrite( Paths.get( readyApiDataDir, "logs" ) );
    }

    public static Path readyApiVirtLogDir() {
        return ensureExistsAndCanWrite( Paths.get( readyApiLogDir().toAbsolutePath().toString(), "virts" ) );
    }

    /**
     * Joins the parts onto the data directory, e.g. ("a", "b") gives ~/.readyapi/a/b; nothing is
     * created.
     */
    public static Path relativeToReadyApiDataDir( String path, String... paths ) {
        return readyApiDataDir().resolve( Paths.get( path, paths ) );
    }

    /**
     * Uses soapui.home when set. Otherwise, when idea_rt.jar is on the class path, it climbs three
     * parents from this class's code location, e.g. repo/module/target/classes leads to repo, and
     * looks for ready-api-installer/src/dist/bin there. A found directory is written back to the
     * property, so later calls skip the guess.
     */
    public static Path readyApiHomeDir() {
        String homePath = System.getProperty( "soapui.home" );
        if( homePath == null ) {
            try {
                if( StringUtils.defaultString( System.getProperty( "java.class.path" ) ).contains( "idea_rt.jar" ) ) {
                    CodeSource codeSource = ReadyApiPaths.class.getProtectionDomain().getCodeSource();
                    if( codeSource != null ) {
                        URL location = codeSource.getLocation();

                        File homeFile = new File( new File( location.getFile() ).getParentFile().getParentFile().getParentFile(), "ready-api-installer/src/dist/bin" );
                        if( homeFile.exists() ) {
                            homePath = homeFile.getAbsolutePath();
                            log.warn( "System property 'soapui.home' is not set! Looks like you are launching from IntelliJ IDEA so using this directory instead: {}", homeFile );
                            System.setProperty( "soapui.home", homePath );
                        }
                    }
                }
            } catch( Exception e ) {
                log.error( "Error trying to guess soapui.home", e );
            }
        }
        // The current-directory fallback is returned without creating or checking it.
        if( homePath == null ) {
            File homeFile = new File( "." );
            log.warn( "System property 'soapui.home' is not set! Using this directory instead: {}", homeFile );
            return homeFile.toPath();
        }
        return ensureExists( Paths.get( homePath ) );
    }

    /**
     * Calls readyApiHomeDir each time, so an unset property can log a warning on every call.
     */
    public static Path relativeToReadyApiHomeDir( String path, String... paths ) {
        return readyApiHomeDir().resolve( Paths.get( path, paths ) );
    }

    public static String absolutePath( Path path ) {
        return path.toFile().getAbsolutePath();
    }
}
