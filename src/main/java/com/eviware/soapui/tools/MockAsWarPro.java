package com.eviware.soapui.tools;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.mockaswar.MockAsWarServlet;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds a web application of a project's virtual services: the war folder with the project, the
 * settings when given, a web.xml that serves the virtual services through {@link MockAsWarServlet},
 * the program's jars and, when chosen, the ext jars, actions, listeners and script library; then
 * the WAR file of that folder.
 */
public class MockAsWarPro {
    private static final Logger log = LogManager.getLogger(MockAsWarPro.class);

    private final File projectFile;
    private final String settingsPath;
    private final File warDir;
    private final String warFile;
    private final boolean includeExt;
    private final boolean includeActions;
    private final boolean includeListeners;
    private final String endpoint;
    private final boolean includeScriptLibrary;
    private final String scriptLibrary;
    private final boolean enableWebUI;

    public MockAsWarPro(String projectPath, String settingsPath, String warDir, String warFile, boolean includeExt,
                        boolean includeActions, boolean includeListeners, String endpoint, boolean includeScriptLibrary,
                        String scriptLibrary, boolean enableWebUI, WsdlProjectPro project) {
        this.projectFile = new File(projectPath);
        this.settingsPath = settingsPath;
        this.warDir = new File(warDir);
        this.warFile = warFile;
        this.includeExt = includeExt;
        this.includeActions = includeActions;
        this.includeListeners = includeListeners;
        this.endpoint = endpoint;
        this.includeScriptLibrary = includeScriptLibrary;
        this.scriptLibrary = scriptLibrary;
        this.enableWebUI = enableWebUI;
    }

    /**
     * Writes the war folder and, when a WAR file is named, the WAR; false after reporting a failure.
     */
    public boolean createMockAsWarArchive() {
        try {
            File webInf = new File(warDir, "WEB-INF");
            File soapui = new File(webInf, "soapui");
            File lib = new File(webInf, "lib");
            FileUtils.forceMkdir(soapui);
            FileUtils.forceMkdir(lib);
            FileUtils.copyFile(projectFile, new File(soapui, projectFile.getName()));
            String settingsName = "";
            if (StringUtils.isNotBlank(settingsPath) && new File(settingsPath).isFile()) {
                settingsName = new File(settingsPath).getName();
                FileUtils.copyFile(new File(settingsPath), new File(soapui, settingsName));
            }
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                File jar = new File(entry);
                if (jar.isFile() && jar.getName().endsWith(".jar")) {
                    FileUtils.copyFile(jar, new File(lib, jar.getName()));
                }
            }
            String home = System.getProperty("soapui.home", ".");
            if (includeExt) {
                copyFolder(new File(home, "ext"), lib);
            }
            if (includeActions) {
                copyFolder(new File(home, "actions"), new File(soapui, "actions"));
            }
            if (includeListeners) {
                copyFolder(new File(home, "listeners"), new File(soapui, "listeners"));
            }
            if (includeScriptLibrary && StringUtils.isNotBlank(scriptLibrary)) {
                copyFolder(new File(scriptLibrary), new File(soapui, "scripts"));
            }
            FileUtils.write(new File(webInf, "web.xml"), webXml(settingsName), StandardCharsets.UTF_8);
            if (StringUtils.isNotBlank(warFile)) {
                writeWar(new File(warFile));
            }
            return true;
        } catch (IOException e) {
            log.error("Could not create the WAR", e);
            UISupport.showErrorMessage("Could not create the WAR: " + e.getMessage());
            return false;
        }
    }

    private static void copyFolder(File from, File to) throws IOException {
        if (from.isDirectory()) {
            FileUtils.copyDirectory(from, to);
        }
    }

    private String webXml(String settingsName) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\">\n"
                + "  <servlet>\n"
                + "    <servlet-name>virts</servlet-name>\n"
                + "    <servlet-class>" + MockAsWarServlet.class.getName() + "</servlet-class>\n"
                + param(MockAsWarServlet.PROJECT_FILE, projectFile.getName())
                + param(MockAsWarServlet.SETTINGS_FILE, settingsName)
                + param(MockAsWarServlet.ENDPOINT, StringUtils.defaultString(endpoint))
                + param(MockAsWarServlet.WEB_UI, String.valueOf(enableWebUI))
                + "    <load-on-startup>1</load-on-startup>\n"
                + "  </servlet>\n"
                + "  <servlet-mapping>\n"
                + "    <servlet-name>virts</servlet-name>\n"
                + "    <url-pattern>/*</url-pattern>\n"
                + "  </servlet-mapping>\n"
                + "</web-app>\n";
    }

    private static String param(String name, String value) {
        return "    <init-param><param-name>" + name + "</param-name><param-value>" + StringEscapeUtils.escapeXml(value)
                + "</param-value></init-param>\n";
    }

    /**
     * The files of the war folder; jars are stored as they are, since they are compressed already.
     */
    private void writeWar(File war) throws IOException {
        Path root = warDir.toPath();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(war)); Stream<Path> files = Files.walk(root)) {
            zip.setLevel(Deflater.BEST_SPEED);
            for (Path file : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(file)) {
                    zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
                    Files.copy(file, zip);
                    zip.closeEntry();
                }
            }
        }
    }
}
