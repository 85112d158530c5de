package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * An editor of Groovy scripts.
 */
public class GroovyEditor extends JPanel {
    private final RSyntaxTextArea editArea = new RSyntaxTextArea();

    public GroovyEditor() {
        super(new BorderLayout());
        // Only the syntax style is set here; other settings of the area stay at the library's
        // defaults.
        editArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_GROOVY);
        add(new RTextScrollPane(editArea), BorderLayout.CENTER);
    }

    public RSyntaxTextArea getEditArea() {
        return editArea;
    }
}
