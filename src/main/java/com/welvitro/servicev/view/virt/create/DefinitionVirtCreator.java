package com.welvitro.servicev.view.virt.create;

import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.actions.ImportMethod;
import com.eviware.soapui.impl.actions.SilentApiImporter;
import com.eviware.soapui.impl.actions.SilentApiImporterFactory;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.plugins.ApiImporter;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The choice, in the new virt dialog, of the kind of definition that new virts are made from.
 */
public class DefinitionVirtCreator {
    /**
     * The order of this array matters: getImporterFor picks importers by index, with 0 for WSDL, 1
     * for WADL and 2 for Swagger/OpenAPI.
     */
    private final JComboBox<DefinitionImporter> importers = new JComboBox<>(new DefinitionImporter[]{
            new DefinitionImporter(ImportMethod.WSDL_LABEL, ".wsdl", "WSDL files") {
                @Override
                public List<Interface> importDefinition(WsdlProject project, String location) throws Exception {
                    return Arrays.asList(WsdlInterfaceFactory.importWsdl(project, location, false));
                }
            },
            new DefinitionImporter(ImportMethod.WADL_LABEL, ".wadl", "WADL files") {
                @Override
                public List<Interface> importDefinition(WsdlProject project, String location) throws Exception {
                    // The service is added before the WADL is read, so it must be removed again on
                    // failure. Otherwise a failed import would leave an empty service in the
                    // project.
                    RestService service = project.addNewRestService(ModelItemNamer.createName("Service", project.getInterfaceList()));
                    try {
                        new WadlImporter(service).initFromWadl(toUrl(location).toString());
                    } catch (Exception e) {
                        project.removeInterface(service);
                        throw e;
                    }
                    return Collections.singletonList(service);
                }
            },
            new DefinitionImporter(ImportMethod.SWAGGER_LABEL, ".json", "Swagger/OpenAPI files (JSON, YAML)") {
                @Override
                public List<Interface> importDefinition(WsdlProject project, String location) throws Exception {
                    URL url = toUrl(location);
                    // The first registered silent importer that accepts the URL does the import,
                    // and later ones are not tried.
                    for (SilentApiImporterFactory factory : ApplicationEnvironment.getSoapUICore().getFactoryRegistry().getFactories(SilentApiImporterFactory.class)) {
                        SilentApiImporter importer = factory.createSilentImporter();
                        if (importer.acceptsURL(url)) {
                            return new ArrayList<>(importer.importApi(url, project));
                        }
                    }
                    // Reached when no factory is registered or none of the importers accepts the
                    // URL.
                    throw new IllegalArgumentException("No importer reads the definition " + location);
                }
            }});
    private final JPanel panel = new JPanel();

    public DefinitionVirtCreator() {
        panel.add(importers);
    }

    public JPanel getPanel() {
        return panel;
    }

    public DefinitionImporter getSelectedImporter() {
        return (DefinitionImporter) importers.getSelectedItem();
    }

    /**
     * The importer of the definition at the path or address: a WADL or a WSDL where its name says
     * so, else a Swagger/OpenAPI one.
     */
    public DefinitionImporter getImporterFor(String location) {
        // "wadl" is tested first, so a name holding both words picks the WADL importer. For
        // example, "x.wsdl.wadl" gives index 1.
        String name = location.toLowerCase();
        return importers.getItemAt(name.contains("wadl") ? 1 : name.contains("wsdl") ? 0 : 2);
    }

    private static URL toUrl(String location) throws Exception {
        // A path that exists on disk becomes a file URL. Anything else must parse as a URL, or a
        // MalformedURLException is thrown.
        return new File(location).exists() ? new File(location).toURI().toURL() : new URL(location);
    }

    /**
     * Asks, over its owner window, for the file of a definition and adds its APIs to the project. A
     * definition that can't be read is reported, and no API is added.
     */
    public abstract static class DefinitionImporter implements ApiImporter {
        private final String label;
        private final String extension;
        private final String fileType;
        private Window owner;

        protected DefinitionImporter(String label, String extension, String fileType) {
            this.label = label;
            this.extension = extension;
            this.fileType = fileType;
        }

        public void setOwner(Window owner) {
            this.owner = owner;
        }

        @Override
        public List<Interface> importApis(Project project) {
            // A cancelled dialog gives null, and the import then adds nothing.
            File file = UISupport.getFileDialogs().open(owner, "Select " + label, extension, fileType, null);
            if (file == null) {
                return Collections.emptyList();
            }
            try {
                // The project must be a WsdlProject; any other kind fails the cast and is reported
                // like a failed import.
                return importDefinition((WsdlProject) project, file.getPath());
            } catch (Exception e) {
                UISupport.showErrorMessage(e);
                return Collections.emptyList();
            }
        }

        /**
         * Adds the APIs of the definition at the path or address to the project.
         */
        public abstract List<Interface> importDefinition(WsdlProject project, String location) throws Exception;

        @Override
        public String toString() {
            return label;
        }
    }
}
