package com.eviware.soapui.export;

import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.xmlbeans.XmlOptions;

/**
 * Writes a copy of a project into a zip archive; a filter may trim the copy first.
 */
public class ProjectExporter {
    private final WsdlProjectPro project;
    private String projectFileName = "project.xml";

    public ProjectExporter(WsdlProjectPro project) {
        this.project = project;
    }

    public void setProjectFileName(String projectFileName) {
        this.projectFileName = projectFileName;
    }

    /**
     * Exports a copy of the project that the filter trimmed; fails when the filter refuses it.
     */
    public void exportProject(String path, ProjectFilter<WsdlProjectPro> filter) throws Exception {
        exportProject(path, filter, null);
    }

    /**
     * With a password, the archive holds the copy encrypted with it.
     */
    public void exportProject(String path, ProjectFilter<WsdlProjectPro> filter, String password) throws Exception {
        // Runs before the document is read, so whatever beforeSave writes into it reaches the
        // copy.
        project.beforeSave();
        // The copy is parsed from the XML text and given no workspace, so the filter can trim it
        // without touching the open project.
        WsdlProjectPro copy = new WsdlProjectPro(SoapuiProjectDocumentConfig.Factory.parse(project.getProjectDocument().xmlText()), null);
        // A refused export throws before the zip file is opened, so no archive is written.
        if (!filter.filterProject(copy)) {
            throw new IOException("Project [" + project.getName() + "] could not be exported");
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            zip.putNextEntry(new ZipEntry(projectFileName));
            // With a password, only the encrypted document goes into the archive.
            SoapuiProjectDocumentConfig document = password == null ? copy.getProjectDocument()
                    : WsdlProject.encrypt(copy.getProjectDocument(), password);
            // Written as pretty-printed UTF-8. The archive holds only this one entry.
            zip.write(document.xmlText(new XmlOptions().setSavePrettyPrint()).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
    }

    /**
     * Trims the copy of a project before it is exported; false refuses the export.
     */
    public interface ProjectFilter<T> {

        boolean filterProject(T project);
    }
}
