package com.eviware.soapui.reporting;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.reporting.engine.jasper.ReportTemplateGenerator;
import com.eviware.soapui.reporting.reports.project.WsdlProjectReport;
import com.eviware.soapui.reporting.reports.testcase.WsdlTestCaseReport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.x.dialogs.XFileDialogs;
import com.eviware.x.impl.swing.SwingDialogs;
import com.google.inject.Guice;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.license.LicenseInitializerModule;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.license.protection.LicensedModule;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Create Report action of the desktop program: refused without a licence, then from behind its
 * check; a report template of the templates folder in place of the bundled one.
 */
public class ReportsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private WsdlProjectPro project;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pets", exchange -> {
            byte[] body = "{\"name\":\"Rex\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact length is given so the body is sent with a Content-Length, not chunked.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The chosen port differs on every run, so it is published under a fixed property name.
        System.setProperty("reportTestPort", String.valueOf(server.getAddress().getPort()));
        project = new WsdlProjectPro(new File(getClass().getResource("/reporting/report-project.xml").toURI()).getPath());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void createReportActionIsRefusedWithoutLicenceAndWritesTheChosenFormatBehindIt() throws Exception {
        // user.home is a JVM-wide property, restored in finally for later tests.
        String realHome = System.getProperty("user.home");
        RecordingDialogs dialogs = new RecordingDialogs();
        try {
            // An empty home folder, so no licence from the real home can be found.
            System.setProperty("user.home", folder.newFolder().getPath());
            UISupport.setDialogs(dialogs);
            // The injector is created only for what its construction sets up; it is not used
            // afterwards.
            Guice.createInjector(new LicenseInitializerModule());
            WsdlTestCase testCase = project.getTestSuiteList().get(0).getTestCaseList().get(0);
            CreateReportAction action = new CreateReportAction(new WsdlProjectReport(project), LicensedModule.SoapUIPro);
            // The test case runs first so the report has results to show.
            testCase.run(new StringToObjectMap(), false);
            action.actionPerformed(null);
            // The action's first message is the licence refusal.
            assertTrue(dialogs.messages.toString(), dialogs.messages.get(0).contains("needs a valid license"));

            File target = new File(folder.newFolder(), "pet.html");
            // saveAs always answers with the target, so the report is written to a known file
            // without a real dialog.
            UISupport.setFileDialogs(new XFileDialogs() {
                public File saveAs(Object action, String title, String extension, String fileType, File defaultFile) {
                    return target;
                }

                public File open(Object action, String title, String extension, String fileType, String current) {
                    return null;
                }
            });
            // createReport is the step behind the licence check, called directly.
            assertEquals(target, action.createReport());
            assertTrue(read(target.getPath()).contains("Pet is Rex"));
        } finally {
            System.setProperty("user.home", realHome);
            // The Swing dialogs go back so later tests do not report into this recorder.
            UISupport.setDialogs(new SwingDialogs(null));
        }
    }

    @Test
    public void aTemplateOfTheReportsNameInTheTemplatesFolderTakesThePlaceOfTheBundledOne() throws Exception {
        File templates = folder.newFolder();
        String bundled = new String(getClass().getResourceAsStream("/com/eviware/soapui/resources/report/reportTemplate.xml").readAllBytes(),
                StandardCharsets.UTF_8);
        // A file named after the report in the templates folder replaces the bundled template;
        // this one is the bundled one with a marker in the title.
        Files.write(new File(templates, "TestCase Report.xml").toPath(),
                bundled.replace("[${ModelItemName}]", "[Custom of ${ModelItemName}]").getBytes(StandardCharsets.UTF_8));
        // A static field, so it is reset in finally for the other tests.
        ReportTemplateGenerator.customTemplateDirectory = templates;
        try {
            // The second test case expects Tom while the server answers Rex, so its failure
            // message appears in the report.
            WsdlTestCase testCase = project.getTestSuiteList().get(0).getTestCaseList().get(1);
            ModelItemReport<?> report = new WsdlTestCaseReport((WsdlTestCasePro) testCase);
            testCase.run(new StringToObjectMap(), false);
            String[] files = ReportEngineRegistry.getAvailableReports(report).get(0).generate(null, new String[]{"csv"}, folder.newFolder().getPath());
            String csv = read(files[0]);
            assertTrue(csv, csv.contains("Custom of Pet is Tom") && csv.contains("expected [Tom], got [Rex]"));
        } finally {
            ReportTemplateGenerator.customTemplateDirectory = null;
        }
    }

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
    }
}
