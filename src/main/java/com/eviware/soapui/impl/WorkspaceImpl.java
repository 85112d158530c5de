package com.eviware.soapui.impl;

import com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig;
import com.eviware.soapui.config.WorkspaceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.model.workspace.WorkspaceListener;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xmlbeans.XmlException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A workspace kept in an XML file: its name and the files of its projects. A workspace whose file
 * does not exist yet is created empty and written to that file. A project whose file cannot be
 * read is left out, and its file kept in the workspace.
 */
public class WorkspaceImpl implements Workspace {
    /**
     * The namespace of the workspace file's elements, written with the con prefix.
     */
    public static final String NAMESPACE = "http://eviware.com/soapui/config";
    private static final Logger log = LoggerFactory.getLogger(WorkspaceImpl.class);

    private final String path;
    private final StringToStringMap projectOptions;
    /**
     * Kept when the file has no name or the workspace is new.
     */
    private String name = "Projects";
    /**
     * The paths that save writes. A project's path is added and removed here together with the
     * project, and one that failed to open keeps its path.
     */
    private final List<String> projectFiles = new ArrayList<>();
    /**
     * Copy-on-write, so saving and callers of getChildren or getProjectList can iterate while
     * projects are added or removed. Those getters return this list itself.
     */
    private final List<Project> projects = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so a listener may remove itself while it is being notified.
     */
    private final List<WorkspaceListener> listeners = new CopyOnWriteArrayList<>();

    public WorkspaceImpl(String path, StringToStringMap projectOptions) throws SoapUIException {
        this.path = path;
        // May be null, and getProjectPassword then gives null.
        this.projectOptions = projectOptions;
        File file = new File(path);
        // A new workspace is written at once with no projects.
        if (file.exists()) {
            load(file);
        } else {
            log.info("Creating workspace file " + path);
            save(true);
        }
    }

    private void load(File file) throws SoapUIException {
        try {
            WorkspaceConfig config = SoapuiWorkspaceDocumentConfig.Factory.parse(file).getSoapuiWorkspace();
            if (config.isSetName()) {
                name = config.getName();
            }
            for (String projectFile : config.getProjectList()) {
                // Paths are trimmed because the file may hold them with surrounding whitespace.
                projectFile = projectFile.trim();
                projectFiles.add(projectFile);
                try {
                    // A project that fails to open still gets its place as a closed project. The
                    // two lists stay in step, and save writes its path back.
                    projects.add(new WsdlProjectPro(projectFile, this));
                } catch (Exception e) {
                    log.error("Could not open project " + projectFile, e);
                    projects.add(WsdlProjectPro.closedProject(projectFile, this));
                }
            }
        } catch (XmlException e) {
            // An XmlException means the file is not a workspace document. Other failures, such as
            // I/O, get the second message.
            throw new SoapUIException("Not a workspace file: " + file + ": " + e.getMessage(), e);
        } catch (Exception e) {
            throw new SoapUIException("Could not read workspace " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * Writes the workspace file.
     */
    public void save(boolean workspaceOnly) {
        try {
            // Built with DOM, so only the name, version, an empty settings element and the project
            // paths are written; nothing else from the old file is kept.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElementNS(NAMESPACE, "con:soapui-workspace");
            root.setAttribute("name", name);
            root.setAttribute("soapui-version", ApplicationEnvironment.SOAPUI_VERSION);
            document.appendChild(root);
            root.appendChild(document.createElementNS(NAMESPACE, "con:settings"));
            for (String projectFile : projectFiles) {
                Element project = document.createElementNS(NAMESPACE, "con:project");
                project.setTextContent(projectFile);
                root.appendChild(project);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(new File(path)));
        } catch (Exception e) {
            // Failures are only logged, and callers, the constructor included, are not told.
            log.error("Could not save workspace " + path, e);
        }
    }

    /**
     * Writes the workspace file and, unless only the workspace is asked for, the files of its
     * open projects (a closed one holds nothing of its file).
     */
    public void save(boolean workspaceOnly, boolean skipProjectsWithRunningTests) {
        // The workspace file is written first, so its project list is saved even if a project then
        // fails.
        save(workspaceOnly);
        if (!workspaceOnly) {
            for (Project project : projects) {
                try {
                    // Closed projects and ones without a path are skipped. A failing project is
                    // logged, and the rest are still saved.
                    if (project instanceof WsdlProject && project.isOpen() && project.getPath() != null) {
                        ((WsdlProject) project).save();
                    }
                } catch (Exception e) {
                    log.error("Could not save project " + project.getName(), e);
                }
            }
        }
    }

    /**
     * Creates an empty project with the name, saved in a new file beside the workspace file, and
     * adds it.
     */
    public WsdlProject createProject(String projectName) throws SoapUIException {
        return createProject(projectName, null);
    }

    /**
     * Creates an empty project with the name, saved in the file (or, without one, in a new file
     * beside the workspace file), and adds it.
     */
    public WsdlProject createProject(String projectName, File file) throws SoapUIException {
        if (file == null) {
            File folder = new File(path).getAbsoluteFile().getParentFile();
            // Characters other than letters, digits, _, . and - become _. For example, "My API!"
            // gives My_API_-project.xml, or My_API_-2-project.xml when that exists.
            String fileName = projectName.replaceAll("[^A-Za-z0-9_.-]", "_");
            file = new File(folder, fileName + "-project.xml");
            // Counts up from 2 until a free name is found.
            for (int i = 2; file.exists(); i++) {
                file = new File(folder, fileName + "-" + i + "-project.xml");
            }
        }
        try {
            WsdlProjectPro project = new WsdlProjectPro(null, this);
            project.setName(projectName);
            // Saved before it is added, so the workspace never names a project whose file failed
            // to be written.
            project.saveIn(file);
            addProject(project);
            return project;
        } catch (IOException | XmlException e) {
            throw new SoapUIException("Could not create project " + projectName + ": " + e.getMessage(), e);
        }
    }

    /**
     * Opens the project saved in the file and adds it. A file that cannot be read as a project
     * gives a disabled project, which is not added.
     */
    public WsdlProject importProject(String path) throws SoapUIException {
        try {
            WsdlProjectPro project = new WsdlProjectPro(path, this);
            addProject(project);
            return project;
        } catch (XmlException | IOException e) {
            WsdlProjectPro project = new WsdlProjectPro();
            project.setDisabled(true);
            return project;
        } catch (Exception e) {
            // Failures other than XML or I/O ones throw instead of giving a disabled project.
            throw new SoapUIException("Could not open project " + path + ": " + e.getMessage(), e);
        }
    }

    public WsdlProject importProject(InputStream projectStream) {
        try {
            // The stream is copied into a new file beside the workspace file, which is then opened
            // like any other project file.
            File file = File.createTempFile("project-", "-project.xml", new File(path).getAbsoluteFile().getParentFile());
            Files.copy(projectStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return importProject(file.getPath());
        } catch (IOException | SoapUIException e) {
            // Checked failures are wrapped, since this overload declares none.
            throw new IllegalStateException("Could not import the project: " + e.getMessage(), e);
        }
    }

    /**
     * Both lists grow and the workspace file is written before listeners are told, so a listener
     * sees the project already saved in the workspace.
     */
    public void addProject(WsdlProject project) {
        projects.add(project);
        projectFiles.add(project.getPath());
        save(true);
        for (WorkspaceListener listener : listeners) {
            listener.projectAdded(project);
        }
    }

    public void removeProject(Project project) {
        // Nothing happens for a project that is not in the workspace. Only the first matching path
        // is removed.
        if (projects.remove(project)) {
            projectFiles.remove(project.getPath());
            save(true);
            for (WorkspaceListener listener : listeners) {
                listener.projectRemoved(project);
            }
        }
    }

    public int getIndexOfProject(Project project) {
        // -1 when the project is not in the workspace.
        return projects.indexOf(project);
    }

    public Project getProjectAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getProjectCount() - 1.
        return projects.get(index);
    }

    /**
     * Opens the project again from its file and puts it in the place of the one given; listeners
     * see the old project removed and the new one added.
     */
    public WsdlProject reloadProject(WsdlProject project) throws SoapUIException {
        int index = projects.indexOf(project);
        if (index < 0) {
            throw new SoapUIException("Project " + project.getName() + " is not open in this workspace");
        }
        WsdlProjectPro reloaded;
        try {
            reloaded = new WsdlProjectPro(project.getPath(), this);
        } catch (Exception e) {
            throw new SoapUIException("Could not reload project " + project.getPath() + ": " + e.getMessage(), e);
        }
        // The reloaded project takes the old one's index, so the order of projects is kept.
        // projectFiles needs no change, since the path is the same.
        projects.set(index, reloaded);
        // Each listener gets the removal and the addition back to back, before the next listener
        // hears of either.
        for (WorkspaceListener listener : listeners) {
            listener.projectRemoved(project);
            listener.projectAdded(reloaded);
        }
        return reloaded;
    }

    /**
     * The project now stands at another path (a file became a folder); the workspace file names
     * the new one.
     */
    public void projectMoved(String oldPath, String newPath) {
        // An old path that the workspace does not list is ignored, and only its first occurrence
        // is replaced.
        int index = projectFiles.indexOf(oldPath);
        if (index >= 0) {
            projectFiles.set(index, newPath);
            save(true);
        }
    }

    /**
     * The password given for the project of that name when the workspace was opened (the desktop
     * program's {@code -p}); null when none was given.
     */
    public String getProjectPassword(String projectName) {
        // Looked up by project name, so projects that share a name share the password.
        return projectOptions == null ? null : projectOptions.get(projectName);
    }

    public String getId() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return "";
    }

    public ModelItem getParent() {
        return null;
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return projects;
    }

    public String getPath() {
        return path;
    }

    /**
     * The folder that new projects are saved in: the folder of the workspace file.
     */
    public String getProjectRoot() {
        // A relative workspace path is resolved against the working directory first.
        return new File(path).getAbsoluteFile().getParent();
    }

    public List<? extends Project> getProjectList() {
        return projects;
    }

    public int getProjectCount() {
        return projects.size();
    }

    public Project getProjectByName(String projectName) {
        for (Project project : projects) {
            // The first project of that name wins, and the match is case-sensitive.
            if (project.getName().equals(projectName)) {
                return project;
            }
        }
        return null;
    }

    public void addWorkspaceListener(WorkspaceListener listener) {
        listeners.add(listener);
    }

    public void removeWorkspaceListener(WorkspaceListener listener) {
        listeners.remove(listener);
    }
}
