package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.reports.loadui.LoadUITestReport;
import com.eviware.soapui.reporting.reports.support.TestStepResultWrapper;
import com.eviware.soapui.reporting.reports.testcase.FailedTestStepResultWrapper;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleTextReportConfiguration;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

/**
 * A report of the model item built by Jasper from its template and subreports, and written in
 * each of the formats PDF, XLS, HTML, RTF, CSV, TXT and XML. An XML template of the report's name
 * (a file "Project Report.xml" in the reports folder of the program's home, for one) takes the
 * place of the bundled template.
 */
public class JasperGeneratableReport implements GeneratableReport {
    private final AbstractModelItemReport<?> report;
    private final ReportTemplate template;

    public JasperGeneratableReport(AbstractModelItemReport<?> report, ReportTemplate template) {
        this.report = report;
        this.template = template;
    }

    @Override
    public String getName() {
        return template.getName();
    }

    /**
     * Files are named after the report, without spaces, with the format as extension; an unknown
     * format is an error.
     */
    @Override
    public String[] generate(Settings settings, String[] formats, String folder) throws Exception {
        // Called first, so whatever it prepares on the report is in place before the template is
        // built and the metrics and results are read.
        report.onGenerate(new StringToObjectMap());
        // The model item's project must be a WsdlProjectPro, or this cast fails.
        WsdlProjectPro project = (WsdlProjectPro) report.getModelItem().getProject();

        // A separate template is built and changed, so the shared template keeps its own data and
        // subreport list.
        ReportTemplate target = new ReportTemplate();
        target.setName(template.getName());
        // A template without data starts from the empty template.
        target.setData(template.getData() == null ? ReportTemplateGenerator.getEmptyTemplate().getData() : template.getData());
        target.getSubreportsList().addAll(template.getSubreportsList());
        ReportTemplateGenerator.generateReportTemplate(report.getModelItem(), project, target, getCustomTemplate(project));

        Map<String, JasperReport> subreports = new HashMap<>();
        Map<String, JRDataSource> subreportData = new HashMap<>();
        Map<String, ReportTemplate> allSubreports = SoapUIJasperReportManager.getInstance().getSubReportsForProject(project);
        for (String name : target.getSubreportsList()) {
            ReportTemplate subreport = allSubreports.get(name);
            // A subreport name the project has no template for is skipped, not reported as an
            // error.
            if (subreport != null) {
                subreports.put(name, compile(subreport.getData()));
                // Spaces are dropped: "Test Case Results" becomes "TestCaseResults", one of the
                // names createDataSource knows.
                String dataSource = subreport.getDataSource().replaceAll(" ", "");
                subreportData.put(dataSource, createDataSource(dataSource));
            }
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ReportName", getName());
        parameters.put("SubReports", subreports);
        parameters.put("SubReportData", subreportData);
        // The main report is filled from one empty record. Its data reaches the subreports only
        // through the SubReports and SubReportData parameters.
        JasperPrint print = JasperFillManager.fillReport(compile(target.getData()), parameters, new JREmptyDataSource(1));

        // A null folder means the current working directory.
        File dir = new File(folder == null ? "" : folder).getAbsoluteFile();
        dir.mkdirs();
        List<String> files = new ArrayList<>();
        for (String format : formats) {
            // "Project Report" in format "Pdf" gives ProjectReport.pdf. The extension is lower
            // case and the export key upper case, so any case works.
            File file = new File(dir, getName().replaceAll("\\s", "") + "." + format.toLowerCase());
            // An unknown format throws here, after the files of earlier formats are already
            // written.
            export(print, format.toUpperCase(), file);
            files.add(file.getPath());
        }
        return files.toArray(new String[0]);
    }

    /**
     * The XML template named after the report, from the report templates folder, the JRCodeTemplates
     * folder or the project, in place of the bundled one; null when there is none.
     */
    private ReportTemplate getCustomTemplate(WsdlProjectPro project) {
        XmlTemplate xmlTemplate = ReportTemplateGenerator.getAllXmlTemplates(project).get(getName());
        // A template whose value is null counts as none.
        if (xmlTemplate == null || xmlTemplate.getValue() == null) {
            return null;
        }
        ReportTemplate custom = new ReportTemplate();
        custom.setData(xmlTemplate.getValue());
        return custom;
    }

    private static JasperReport compile(String xml) throws JRException {
        // Compiled from UTF-8 bytes, anew on each call.
        return JasperCompileManager.compileReport(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private JRDataSource createDataSource(String name) {
        switch (name) {
            case "Metrics":
                List<Map<String, ?>> metrics = new ArrayList<>();
                // One row per metric, section by section. Only the first element of each value
                // array is used.
                report.getMetrics().forEach((section, values) -> values.forEach((metric, value) -> {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("section", section);
                    row.put("name", metric);
                    row.put("value", value[0]);
                    metrics.add(row);
                }));
                return new JRMapCollectionDataSource(new ArrayList<>(metrics));
            case "TestCaseResults":
                return new JRMapCollectionDataSource(new ArrayList<>(report.getTestCaseResults()));
            case "TestStepResults":
                List<TestStepResultWrapper> steps = new ArrayList<>();
                for (TestStepResult result : report.getTestStepResults()) {
                    // Each wrapper gets its position, 0 for the first step.
                    steps.add(new TestStepResultWrapper(steps.size(), result));
                }
                return new JRBeanCollectionDataSource(steps);
            case "FailedTestSteps":
                List<FailedTestStepResultWrapper> failed = new ArrayList<>();
                for (TestStepResult result : report.getTestStepResults()) {
                    if (result.getStatus() == TestStepResult.TestStepStatus.FAILED) {
                        failed.add(new FailedTestStepResultWrapper(result));
                    }
                }
                return new JRBeanCollectionDataSource(failed);
            case "LoadUIScenarios":
                // These cases need a LoadUITestReport, or the cast fails.
                return new JRBeanCollectionDataSource(((LoadUITestReport) report).getScenarioResults());
            case "LoadUIStatistics":
                return new JRBeanCollectionDataSource(((LoadUITestReport) report).getStatistics());
            default:
                // Any other name yields a source with no records, so the subreport prints no rows.
                return new JREmptyDataSource(0);
        }
    }

    private static void export(JasperPrint print, String format, File file) throws JRException {
        // Used by the exporters below; PDF and XML go through the export manager instead.
        SimpleExporterInput input = new SimpleExporterInput(print);
        switch (format) {
            case "PDF":
                JasperExportManager.exportReportToPdfFile(print, file.getPath());
                break;
            case "XML":
                // false: images are not embedded in the XML.
                JasperExportManager.exportReportToXmlFile(print, file.getPath(), false);
                break;
            case "HTML":
                HtmlExporter html = new HtmlExporter();
                html.setExporterInput(input);
                html.setExporterOutput(new SimpleHtmlExporterOutput(file));
                html.exportReport();
                break;
            case "XLS":
                JRXlsExporter xls = new JRXlsExporter();
                xls.setExporterInput(input);
                xls.setExporterOutput(new SimpleOutputStreamExporterOutput(file));
                xls.exportReport();
                break;
            case "RTF":
                JRRtfExporter rtf = new JRRtfExporter();
                rtf.setExporterInput(input);
                rtf.setExporterOutput(new SimpleWriterExporterOutput(file));
                rtf.exportReport();
                break;
            case "CSV":
                JRCsvExporter csv = new JRCsvExporter();
                csv.setExporterInput(input);
                csv.setExporterOutput(new SimpleWriterExporterOutput(file));
                csv.exportReport();
                break;
            case "TXT":
                JRTextExporter text = new JRTextExporter();
                SimpleTextReportConfiguration configuration = new SimpleTextReportConfiguration();
                // Each text character stands for a 6 by 12 cell, so a page 595 wide gives 99
                // columns.
                configuration.setCharWidth(6f);
                configuration.setCharHeight(12f);
                text.setConfiguration(configuration);
                text.setExporterInput(input);
                text.setExporterOutput(new SimpleWriterExporterOutput(file));
                text.exportReport();
                break;
            default:
                throw new IllegalArgumentException("Unknown report format " + format);
        }
    }
}
