package com.welvitro.ready.ui;

import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks for the API definition (a WSDL, WADL or Swagger document) by its file or address.
 */
public class ImportDefinitionPanel extends WizardStepPanel {
    public static final String DEFINITION = "definition";
    private final JTextField definition = new JTextField();

    public ImportDefinitionPanel() {
        super("Import the API definition");
        setLayout(new BorderLayout(4, 4));
        add(new JLabel("File or address of the WSDL, WADL or Swagger definition"), BorderLayout.NORTH);
        add(definition, BorderLayout.CENTER);
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> {
            // The typed text is passed as the starting point; a null result, nothing chosen,
            // leaves the field alone.
            File file = UISupport.getFileDialogs().open(this, "Definition", null, null, definition.getText());
            if (file != null) {
                definition.setText(file.getAbsolutePath());
            }
        });
        add(browse, BorderLayout.EAST);
    }

    @Override
    public boolean leave(Map<String, Object> context) {
        // Only emptiness is checked; the file or address is neither opened nor looked up here.
        if (definition.getText().trim().isEmpty()) {
            UISupport.showErrorMessage("Give the file or address of the definition");
            return false;
        }
        // Stored trimmed, as a string, whether it is a path or an address.
        context.put(DEFINITION, definition.getText().trim());
        return true;
    }
}
