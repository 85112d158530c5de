package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.io.File;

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
}
