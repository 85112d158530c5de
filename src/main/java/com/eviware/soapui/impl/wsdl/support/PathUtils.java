package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Paths that a project names: a relative file path is taken from the project's resource root
 * ("${projectDir}" or none: the folder of the project file; "${workspaceDir}": that of the
 * workspace file; else the folder that it names after property expansion).
 */
public class PathUtils {

    public static String expandPath(String path, WsdlProject project) {
        String root = project.getResourceRoot();
        // The folder that relative paths are resolved against. It is null when the project or
        // workspace has no file path.
        String folder = root == null || root.isEmpty() || root.equals("${projectDir}") ? folderOf(project.getPath())
                : root.equals("${workspaceDir}") ? folderOf(project.getWorkspace() == null ? null : project.getWorkspace().getPath())
                : PropertyExpander.expandProperties(project, root);
        // Null, addresses, and absolute paths are returned unchanged, and so is any path when
        // there is no folder. A project at /p/x.xml turns "data/in.csv" into "/p/data/in.csv".
        if (path == null || path.contains("://") || new File(path).isAbsolute() || folder == null) {
            return path;
        }
        return new File(folder, path).getPath();
    }

    private static String folderOf(String file) {
        // Made absolute so that a bare file name still has a parent folder.
        return file == null ? null : new File(file).getAbsoluteFile().getParent();
    }

    /**
     * The file path of a file address, or the address itself for any other.
     */
    public static String getPathFromURL(URL url) {
        if ("file".equals(url.getProtocol())) {
            try {
                // toURI decodes escapes, so "%20" becomes a space. The fallback keeps the raw,
                // still-encoded path.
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
        // A Windows path such as "C:\in.csv" counts as a file path.
        return path != null && !path.contains("://") && !path.startsWith("file:");
    }

    /**
     * True when the file at the path or address exists, or the address answers without an error.
     */
    public static boolean targetPathExists(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        if (isFilePath(path)) {
            return new File(path).exists();
        }
        try {
            URL url = new URL(path);
            if ("file".equals(url.getProtocol())) {
                return new File(getPathFromURL(url)).exists();
            }
            java.net.URLConnection connection = url.openConnection();
            // Ten seconds each for connecting and reading, so an unreachable host does not block
            // the check indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection instanceof java.net.HttpURLConnection) {
                int status = ((java.net.HttpURLConnection) connection).getResponseCode();
                ((java.net.HttpURLConnection) connection).disconnect();
                // Any status below 400 counts as existing, redirects included.
                return status < 400;
            }
            // For other protocols, the target exists when its stream opens.
            connection.getInputStream().close();
            return true;
        } catch (Exception e) {
            // Any failure, a malformed address included, gives false.
            return false;
        }
    }

    /**
     * The path without its trailing slash, if it has one.
     */
    public static String removeTrailingSlash(String path) {
        // Only one slash is removed: "a//" gives "a/".
        return path != null && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public static boolean isAbsolutePath(String path) {
        return path != null && new File(path).isAbsolute();
    }
}
