package com.eviware.soapui.support.xml;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

/**
 * Text areas that colour XML, JSON, SQL or plain text.
 */
public class SyntaxEditorUtil {

    public static RSyntaxTextArea createDefaultXmlSyntaxTextArea() {
        return createSyntaxTextArea(SyntaxConstants.SYNTAX_STYLE_XML);
    }

    public static RSyntaxTextArea createDefaultJsonSyntaxTextArea() {
        return createSyntaxTextArea(SyntaxConstants.SYNTAX_STYLE_JSON);
    }

    public static RSyntaxTextArea createDefaultTextSyntaxTextArea() {
        return createSyntaxTextArea(SyntaxConstants.SYNTAX_STYLE_NONE);
    }

    private static RSyntaxTextArea createSyntaxTextArea(String style) {
        RSyntaxTextArea textArea = new RSyntaxTextArea();
        textArea.setSyntaxEditingStyle(style);
        textArea.setCodeFoldingEnabled(true);
        textArea.setAntiAliasingEnabled(true);
        return textArea;
    }
}
