/*
 * Builds the overview properties table shown for a project and reports that projects have both an
 * overview and a desktop panel. The desktop panel itself is left abstract for subclasses. The rows
 * depend on project state: a closed project shows only its file path, an open but disabled one
 * shows name, description and file, and an open enabled one also lists the editable configuration
 * properties.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.support.loadsave.CompositeProjectFormat;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import javax.swing.JPanel;

public abstract class AbstractProjectPanelBuilder extends EmptyPanelBuilder<WsdlProjectPro> {

    @Override
    public JPanel buildOverviewPanel(WsdlProjectPro modelItem) {
        JPropertiesTable propertiesTable = new JPropertiesTable("Project Properties", modelItem);

        // The table is bound to modelItem, and each row pairs a label with a bean property name on
        // it.
        if (modelItem.isOpen()) {
            propertiesTable.addProperty("Name", "name", true);
            propertiesTable.addProperty("Description", "description", true);
            propertiesTable.addProperty("File", "path");
            // Configuration rows are shown only for enabled projects; disabled ones keep the three
            // basic rows.
            if (!modelItem.isDisabled()) {
                // The options are a null entry for no resource root, or a placeholder for the
                // project directory or the workspace directory.
                propertiesTable.addProperty("Resource Root", "resourceRoot", new String[]{null, "${projectDir}", "${workspaceDir}"});
                propertiesTable.addProperty("Cache Definitions", "cacheDefinitions", JPropertiesTable.BOOLEAN_OPTIONS);
                // Both the password and the encryption mode rows receive whether the project's
                // properties were decrypted successfully.
                propertiesTable.addPropertyShadow("Project Password", "shadowPassword", modelItem.isPropertiesSuccessfullyDecrypted());
                propertiesTable.addProperty("Encryption Mode", "encryptionMode", WsdlProject.EncryptionMode.values(), modelItem.isPropertiesSuccessfullyDecrypted());
                propertiesTable.addProperty("Composite Project", "composite", JPropertiesTable.BOOLEAN_OPTIONS);
                propertiesTable.addProperty("Composite Project Format", "compositeProjectFormat", CompositeProjectFormat.values());
                propertiesTable.addProperty("Script Language", "defaultScriptLanguage", SoapUIScriptEngineRegistry.getAvailableEngineIds());
                propertiesTable.addProperty("Hermes Config", "hermesConfig", true);
                propertiesTable.addProperty("Script Library", "scriptLibrary", true);
                propertiesTable.addProperty("Disable CR escaping", "disableCarriageReturnEscaping", JPropertiesTable.BOOLEAN_OPTIONS);
            }
        } else {
            propertiesTable.addProperty("File", "path");
        }

        return propertiesTable;
    }

    @Override
    public boolean hasOverviewPanel() {
        return true;
    }

    @Override
    public boolean hasDesktopPanel() {
        return true;
    }

    /**
     * Redeclared abstract so every concrete builder must supply the project desktop panel.
     */
    @Override
    public abstract DesktopPanel buildDesktopPanel(WsdlProjectPro modelItem);
}
