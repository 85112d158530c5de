package com.eviware.soapui;

import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the extension libraries (for example JMS client jars) from the ext folder in the user's
 * data folder; classes that are not there come from the program's own class loader.
 */
public class SoapUIExtensionClassLoader extends URLClassLoader {
    public static final String EXT_FOLDER = "ext";
    private static final Logger log = LoggerFactory.getLogger(SoapUIExtensionClassLoader.class);

    public SoapUIExtensionClassLoader(File extFolder, ClassLoader parent) {
        super(jarsIn(extFolder), parent);
    }

    public static SoapUIExtensionClassLoader create() {
        // Each call builds a new loader over the jars present now; jars added later need a new
        // loader.
        return new SoapUIExtensionClassLoader(ReadyApiPaths.relativeToReadyApiDataDir(EXT_FOLDER).toFile(),
                SoapUIExtensionClassLoader.class.getClassLoader());
    }

    private static URL[] jarsIn(File folder) {
        List<URL> urls = new ArrayList<>();
        // Case-insensitive, so Client.JAR counts too.
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".jar"));
        // null when the folder is missing or cannot be read; the loader then has no URLs and only
        // asks its parent.
        if (files != null) {
            for (File file : files) {
                try {
                    urls.add(file.toURI().toURL());
                } catch (MalformedURLException e) {
                    log.warn("Cannot load extension " + file, e);
                }
            }
        }
        return urls.toArray(new URL[0]);
    }

    /**
     * Makes the extension class loader the current thread's context class loader until the
     * returned state is restored.
     */
    public static SoapUIClassLoaderState ensure() {
        Thread thread = Thread.currentThread();
        SoapUIClassLoaderState state = new SoapUIClassLoaderState(thread.getContextClassLoader());
        // An extension loader already in place is kept, so nested calls do not stack loaders.
        if (!(state.previous instanceof SoapUIExtensionClassLoader)) {
            thread.setContextClassLoader(create());
        }
        // Callers restore the returned state, best in a finally block, to put back the earlier
        // loader.
        return state;
    }

    /**
     * The context class loader that was in place before {@link #ensure()}.
     */
    public static class SoapUIClassLoaderState {
        private final ClassLoader previous;

        private SoapUIClassLoaderState(ClassLoader previous) {
            this.previous = previous;
        }

        public void restore() {
            // Puts back the earlier loader even when ensure changed nothing.
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
