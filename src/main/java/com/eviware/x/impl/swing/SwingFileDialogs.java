package com.eviware.x.impl.swing;

import com.eviware.x.dialogs.XFileDialogs;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The file dialogs as Swing file choosers over the parent component.
 */
public class SwingFileDialogs implements XFileDialogs {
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
            chooser.setSelectedFile(new File(current));
        }
        return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    private JFileChooser createChooser(String title, String extension, String fileType) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        if (extension != null) {
            chooser.setFileFilter(new FileNameExtensionFilter(fileType == null ? extension : fileType, extension.replace(".", "")));
        }
        return chooser;
    }
}
