package com.eviware.soapui.impl;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.types.StringToStringMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A workspace kept in a file; the file holds the workspace's name.
 */
public class WorkspaceImpl implements Workspace {
    private static final Logger log = LoggerFactory.getLogger(WorkspaceImpl.class);
    private static final String NAME = "name";

    private final File file;
    private final Properties properties = new Properties();

    public WorkspaceImpl(String path, StringToStringMap projectOptions) throws IOException {
        this.file = new File(path);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
    }

    @Override
    public String getId() {
        return file.getAbsolutePath();
    }

    @Override
    public String getName() {
        return properties.getProperty(NAME, "Projects");
    }

    @Override
    public String getDescription() {
        return file.getAbsolutePath();
    }

    @Override
    public ModelItem getParent() {
        return null;
    }

    /**
     * Writes the workspace file; a failure is logged.
     */
    public void save(boolean onlyModified, boolean skipProjectsWithRunningTests) {
        properties.setProperty(NAME, getName());
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, "ReadyAPI workspace");
        } catch (IOException e) {
            log.error("Could not save the workspace to " + file, e);
        }
    }
}
