package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Paths that a project names: a relative file path is taken from the folder of the project file.
 */
public class PathUtils {

    public static String expandPath(String path, WsdlProject project) {
        if (path == null || path.contains("://") || new File(path).isAbsolute() || project.getPath() == null) {
            return path;
        }
        File folder = new File(project.getPath()).getAbsoluteFile().getParentFile();
        return folder == null ? path : new File(folder, path).getPath();
    }

    /**
     * The file path of a file address, or the address itself for any other.
     */
    public static String getPathFromURL(URL url) {
        if ("file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI()).getPath();
            } catch (URISyntaxException | IllegalArgumentException e) {
                return url.getPath();
            }
        }
        return url.toString();
    }

    /**
     * True for a path of a file rather than an address ("http://...", "file:...").
     */
    public static boolean isFilePath(String path) {
        return path != null && !path.contains("://") && !path.startsWith("file:");
    }

    public static boolean isAbsolutePath(String path) {
        return path != null && new File(path).isAbsolute();
    }
}
