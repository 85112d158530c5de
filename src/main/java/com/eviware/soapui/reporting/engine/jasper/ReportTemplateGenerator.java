/*
 * Builds JasperReports template XML for reports. A template's data comes from a custom template's
 * inline data or its file, or from the bundled empty template when it has none. That data is then
 * run through property expansion and gets one subreport block for each listed subreport spliced
 * into its detail section. The bundled XML fragments are read once from classpath resources when
 * the class loads. Separately, the class gathers named XML templates from the default reports
 * directory, an optional directory from settings and the project, and it can expand single
 * property values.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.resolvers.ReportTemplateExpansionResolver;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ReportTemplateGenerator {

    private static Logger logger = Logger.getLogger(ReportTemplateGenerator.class);
    /**
     * Default templates live in the "reports" folder under the Ready API home directory.
     */
    public static File defaultTemplateDirectory = ReadyApiPaths.relativeToReadyApiHomeDir("reports").toFile();
    /**
     * Null when the JRCodeTemplates setting is absent, and loadTemplatesFromDirectory then skips
     * it.
     */
    public static File customTemplateDirectory = ApplicationEnvironment.getSettings().getString("JRCodeTemplates", null) == null ? null : new File(ApplicationEnvironment.getSettings().getString("JRCodeTemplates", null));

    private static final String detailOpenTag = "<detail>";
    private static final String sourceNamePlaceholder = "SOURCE_NAME";
    private static final String jasperReportOpenTag = "<jasperReport";
    private static final String bandCloseTag = "</band>";
    private static final String detailCloseTag = "</detail>";

    /**
     * The stream fields are declared before the string fields that read them, so static
     * initialization, which runs in textual order, has them opened first.
     */
    private static final InputStream subreportParametersStream =
            ReportTemplateGenerator.class.getResourceAsStream("/com/eviware/soapui/resources/report/subreportParametersDeclaration.xml");
    private static final InputStream subreportDefinitionStream =
            ReportTemplateGenerator.class.getResourceAsStream("/com/eviware/soapui/resources/report/subreportDefinition.xml");
    private static final InputStream reportTemplateStream =
            ReportTemplateGenerator.class.getResourceAsStream("/com/eviware/soapui/resources/report/reportTemplate.xml");

    /**
     * Each fragment is read into a single string with its line breaks dropped, as readStream does.
     */
    static final String subreportDefinitionXml = readStream(subreportDefinitionStream);
    static final String subreportParametersXml = readStream(subreportParametersStream);
    static final String reportTemplateXml = readStream(reportTemplateStream);

    /**
     * Copies the custom template into target, preferring its inline data over its file path; if it
     * has neither, target keeps its own data. Properties are then expanded with the
     * report-specific resolver. Finally the subreport blocks are added with an empty already-added
     * list, so every listed subreport the project knows is included.
     */
    public static void generateReportTemplate(ModelItem modelItem, WsdlProjectPro project, ReportTemplate target, ReportTemplate customTemplate) throws IOException {
        if (customTemplate != null) {
            if (customTemplate.getData() != null) {
                target.setData(XmlUtils.prettyPrintXml(customTemplate.getData()));
            } else if (customTemplate.getPath() != null) {
                target.setData(XmlUtils.prettyPrintXml(readFile(customTemplate.getPath()).toString()));
            }
        }
        // Expansion runs before buildReportXml, so the expanded text is what gets split around the
        // detail section.
        expandReportTemplate(modelItem, target, true);
        target.setData(XmlUtils.prettyPrintXml(buildReportXml(target, project, new ArrayList<String>()).toString()));

    }

    /**
     * Rebuilds target's XML from its own data and subreport list, skipping subreports whose names
     * are already in alreadyAddedSubreports.
     */
    public static void expandReportTemplate(ModelItem modelItem, WsdlProjectPro project, ReportTemplate target, List<String> alreadyAddedSubreports) throws IOException {
        target.setData(XmlUtils.prettyPrintXml(buildReportXml(target, project, alreadyAddedSubreports).toString()));
    }

    /**
     * Does nothing when target or its data is null. With the flag set, a fresh expander holding
     * only the ReportTemplateExpansionResolver replaces the default expander.
     */
    public static void expandReportTemplate(ModelItem modelItem, ReportTemplate target, boolean includeReportSpecificResolver) {
        if (target != null && target.getData() != null) {
            DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(modelItem);
            PropertyExpander expander = PropertyExpander.getDefaultExpander();
            if (includeReportSpecificResolver) {
                expander = new PropertyExpander(false);
                expander.addResolver(new ReportTemplateExpansionResolver());
            }
            target.setData(expander.expand(context, target.getData()));
        }
    }

    /**
     * Later sources overwrite earlier ones of the same name: a custom-directory file replaces a
     * default one, and a project template replaces both. The TreeMap keeps the names sorted.
     */
    public static TreeMap<String, XmlTemplate> getAllXmlTemplates(WsdlProjectPro workspace) {
        TreeMap<String, XmlTemplate> templateMap = new TreeMap<>();
        loadTemplatesFromDirectory(defaultTemplateDirectory, templateMap);
        loadTemplatesFromDirectory(customTemplateDirectory, templateMap);
        templateMap.putAll(workspace.getXmlTemplates());

        return templateMap;
    }

    /**
     * Each .xml file becomes a global-scope template named after the file. A null, missing or
     * non-directory dir adds nothing.
     */
    private static void loadTemplatesFromDirectory(File dir, TreeMap<String, XmlTemplate> xmlTemplates) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (String s : dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.endsWith(".xml")) {
                        return true;
                    }
                    return false;
                }
            })) {
                File file = new File(dir, s);
                XmlTemplate xmlTemplate = new XmlTemplate();
                xmlTemplate.setName(file.getName().replaceAll(".xml", ""));
                xmlTemplate.setScope(ScopeTypeConfig.GLOBAL);
                // The template is put in the map before its file is read, so after a read error or
                // an empty file it stays in the map without a value.
                xmlTemplates.put(xmlTemplate.getName(), xmlTemplate);
                try {
                    StringBuffer data = new StringBuffer();
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators and re-indented by prettyPrintXml.
                        data.append(line);
                    }
                    if (data.length() > 0) {
                        xmlTemplate.setValue(XmlUtils.prettyPrintXml(data.toString()));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts from the template's data, or from the bundled empty template when the data is null or
     * empty. For each listed subreport that the project knows and that is not already added, one
     * copy of the bundled definition is appended. Its placeholders are filled with the data-source
     * name, spaces removed, and with the subreport name. The collected blocks are then inserted
     * together before the last closing band tag inside the detail element.
     */
    private static StringBuffer buildReportXml(ReportTemplate reportTemplate, WsdlProjectPro project, List<String> alreadyAddedSubreports) {
        StringBuffer resultXml = null;
        StringBuffer subreportSectionXml = new StringBuffer();
        SoapUIJasperReportManager manager = SoapUIJasperReportManager.getInstance();
        if (reportTemplate.getData() == null || reportTemplate.getData().length() <= 0) {
            resultXml = new StringBuffer(reportTemplateXml);
        } else {
            resultXml = new StringBuffer(reportTemplate.getData());
        }
        TreeMap allSubreports = manager.getSubReportsForProject(project);
        for (String subreportName : reportTemplate.getSubreportsList()) {
            ReportTemplate subreportSettings = (ReportTemplate) allSubreports.get(subreportName);
            int pos;
            if (subreportSettings != null && !alreadyAddedSubreports.contains(subreportSettings.getName())) {
                subreportSectionXml.append(subreportDefinitionXml);
                // Replacing across the whole buffer only affects the block just appended, because
                // earlier copies no longer contain the placeholder.
                while ((pos = subreportSectionXml.indexOf("SUBREPORT_DSSOURCE_NAME_TYPE")) > -1) {
                    subreportSectionXml.replace(pos, pos + "SUBREPORT_DSSOURCE_NAME_TYPE".length(),
                            subreportSettings.getDataSource().replaceAll(" ", ""));
                }
                while ((pos = subreportSectionXml.indexOf(sourceNamePlaceholder)) > -1) {
                    subreportSectionXml.replace(pos, pos + sourceNamePlaceholder.length(),
                            subreportSettings.getName());
                }
            }
        }
        findDeclarationsEnd(resultXml);
        int detailStart = resultXml.indexOf(detailOpenTag);
        String detailXml = resultXml.substring(detailStart, resultXml.indexOf(detailCloseTag));
        int bandsIndex = detailXml.lastIndexOf(bandCloseTag);
        // subreports go right before the last closing band of the detail section
        int insertPoint = detailStart + bandsIndex;
        if (insertPoint > 0) {
            resultXml.insert(insertPoint, subreportSectionXml);
        }

        return resultXml;
    }

    /**
     * Returns the index just past the '>' of the last <import element after the jasperReport
     * opening tag, or just past that tag's own '>' when there are no imports.
     */
    private static int findDeclarationsEnd(StringBuffer resultXml) {

        int declEnd = resultXml.indexOf(">", resultXml.indexOf(jasperReportOpenTag));
        int current = resultXml.indexOf("<import", declEnd);

        if (current > declEnd) {
            int prev_current = current;
            // Each pass looks for the next <import after the previous one. indexOf returns -1 when
            // none is left, which is not greater than prev_current and ends the loop with
            // prev_current on the last import.
            while (prev_current > declEnd) {
                current = resultXml.indexOf("<import", prev_current + 1);
                if (current <= prev_current) {
                    break;
                }
                prev_current = current;
            }
            declEnd = resultXml.indexOf(">", prev_current);
        }
        return ++declEnd;
    }

    /**
     * An IOException stops reading early, and whatever was read so far is returned.
     */
    private static String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer buff = new StringBuffer();
        String s = "";
        try {
            while ((s = reader.readLine()) != null)  {
                buff.append(s);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buff.toString();
    }

    /**
     * Reads the whole file with line breaks dropped; a missing file reaches the caller as
     * FileNotFoundException.
     */
    private static StringBuffer readFile(String path) throws IOException {
        File file = new File(path);
        return readFileContent(file);
    }

    private static StringBuffer readFileContent(File file) throws IOException {
        StringBuffer sbuf = new StringBuffer();
        String s = "";
        BufferedReader br = new BufferedReader(new FileReader(file));
        while ((s = br.readLine()) != null) {
            sbuf.append(s);
        }
        return sbuf;
    }

    /**
     * Expands the property's value with the default expander in the context of modelItem. Returns
     * an empty string when the property or its name is null.
     */
    public static String expandReportProperties(ModelItem modelItem, PropertyConfig property) {
        if (property != null && property.getName() != null) {
            DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(modelItem);
            PropertyExpander expander = PropertyExpander.getDefaultExpander();
            String result = expander.expand(context, property.getValue());
            return result;
        }
        return "";
    }

    /**
     * The data of the new template is the pretty-printed bundled empty report.
     */
    public static ReportTemplate getEmptyTemplate() {
        ReportTemplate result = new ReportTemplate();
        result.setData(XmlUtils.prettyPrintXml(reportTemplateXml));
        return result;
    }
}
