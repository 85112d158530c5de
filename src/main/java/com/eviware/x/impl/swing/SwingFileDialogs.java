package com.eviware.x.impl.swing;

import com.eviware.soapui.support.types.StringList;
import com.eviware.x.dialogs.XFileDialogs;

import java.awt.Component;
import java.io.File;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The file dialogs as Swing file choosers over the parent component.
 */
public class SwingFileDialogs implements XFileDialogs {
    /**
     * Static, so it is shared by all instances; only openFile and openDirectory update it.
     */
    private static File defaultDirectory;
    private final Component parent;

    public SwingFileDialogs(Component parent) {
        this.parent = parent;
    }

    @Override
    public File saveAs(Object action, String title, String extension, String fileType, File defaultFile) {
        JFileChooser chooser = createChooser(title, extension, fileType);
        chooser.setSelectedFile(defaultFile);
        return chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    @Override
    public File open(Object action, String title, String extension, String fileType, String current) {
        JFileChooser chooser = createChooser(title, extension, fileType);
        if (current != null) {
            // A null current path leaves the chooser with no file selected.
            chooser.setSelectedFile(new File(current));
        }
        return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    @Override
    public File openFile(Object action, String title, Map<String, StringList> extensions, File defaultDirectory, String selectedDescription) {
        // The parameter hides the static field; a null folder starts the chooser in the user's
        // default directory.
        JFileChooser chooser = new JFileChooser(defaultDirectory);
        chooser.setDialogTitle(title);
        // A null map adds no filters.
        for (Map.Entry<String, StringList> entry : extensions == null ? Map.<String, StringList>of().entrySet() : extensions.entrySet()) {
            // Each key is a filter's description and its list holds that filter's extensions; the
            // key equal to selectedDescription becomes the shown filter.
            FileNameExtensionFilter filter = new FileNameExtensionFilter(entry.getKey(), entry.getValue().toArray(new String[0]));
            chooser.addChoosableFileFilter(filter);
            if (entry.getKey().equals(selectedDescription)) {
                chooser.setFileFilter(filter);
            }
        }
        return chosen(chooser, chooser.showOpenDialog(parent));
    }

    @Override
    public File openDirectory(Object action, String title, File defaultDirectory) {
        JFileChooser chooser = new JFileChooser(defaultDirectory);
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        return chosen(chooser, chooser.showOpenDialog(parent));
    }

    /**
     * Cancel or error returns null and keeps the remembered folder.
     */
    private static File chosen(JFileChooser chooser, int answer) {
        if (answer != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        // The folder is remembered only after a file or folder is approved.
        defaultDirectory = chooser.getCurrentDirectory();
        return chooser.getSelectedFile();
    }

    /**
     * The folder of the last file chosen in these dialogs, or null before the first.
     */
    public static File getDefaultDirectory() {
        return defaultDirectory;
    }

    private JFileChooser createChooser(String title, String extension, String fileType) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        if (extension != null) {
            // The filter needs extensions without dots: ".xml" with no file type gives the
            // description ".xml" and the extension "xml". An extension made only of dots leaves an
            // empty one, which FileNameExtensionFilter refuses with an IllegalArgumentException.
            chooser.setFileFilter(new FileNameExtensionFilter(fileType == null ? extension : fileType, extension.replace(".", "")));
        }
        return chooser;
    }
}
